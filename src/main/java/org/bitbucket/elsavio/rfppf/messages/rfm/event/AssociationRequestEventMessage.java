/*
 * Wraps an association request event as a fixed 16-byte body and reads and writes each field at a
 * fixed offset: RSSI at 0, device ID at 1–4, low-power and end-point flags at 5 and 6, error code
 * at 7–8, last action at 9, timestamp at 10–13 and reset counter at 14–15. Multi-byte fields go
 * through BitConverter, and masking recovers unsigned values. A message is built in one of two
 * ways. The builder constructor pushes every field through the setters, while Parse checks the
 * whole payload length before handing it to EventMessage.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class AssociationRequestEventMessage extends EventMessage {
    private static final long serialVersionUID = 1L;

    public byte getRSSI() {
        return body[0];
    }
    public void setRSSI(byte value) {
        body[0] = value;
    }

    /**
     * The 32-bit field is masked into a long, so IDs at or above 0x80000000 read as positive. Any
     * exception during the read yields 0.
     */
    public long getDeviceLongID() {
        try {
            return BitConverter.toInt32(body, 1) & 0xFFFFFFFFL;
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setDeviceLongID(long value) {
        byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 1, 4);
    }

    /**
     * Any nonzero byte reads as true, and the setter writes only 1 or 0.
     */
    public boolean isIsLowPower() {
        return body[5] != 0;
    }
    public void setIsLowPower(boolean value) {
        body[5] = (byte)(value ? 1 : 0);
    }

    public boolean isIsEndPoint() {
        return body[6] != 0;
    }
    public void setIsEndPoint(boolean value) {
        body[6] = (byte)(value ? 1 : 0);
    }

    public int getErrorCode() {
        try {
            return BitConverter.toInt16(body, 7) & 0xFFFF;
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setErrorCode(int value) {
        byte[] msg = BitConverter.getBytes((short)(value & 0xFFFF));
        System.arraycopy(msg, 0, body, 7, 2);
    }

    public byte getLastAction() {
        return body[9];
    }

    public void setLastAction(byte value) {
        body[9] = value;
    }

    public int getResetCounter() {
        try {
            return BitConverter.toInt16(body, 14) & 0xFFFF;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setResetCounter(int value) {
        byte[] msg = BitConverter.getBytes((short)(value & 0xFFFF));
        System.arraycopy(msg, 0, body, 14, 2);
    }

    // Stored as unsigned seconds since the epoch
    @Override
    public Timestamp getTS() {
        try {
            return new Timestamp((BitConverter.toInt32(body, 10) & 0xFFFFFFFFL) * 1000L);
        } catch (Exception ex) {
            return new Timestamp(0);
        }
    }

    @Override
    public void setTS(Timestamp value) {
        // Milliseconds are truncated to whole seconds and kept to 32 unsigned bits, so 1,500 ms is
        // stored as 1 and reads back as 1,000 ms. A null argument throws NullPointerException.
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 10, msg.length);
    }

    public AssociationRequestEventMessage() {
        this.setMessageType(RFMMessage.MessageTypes.EventAssociationRequest);
        // header[2] holds the body length, so it must be set before the body array is sized from
        // it.
        header[2] = 16;
        body = new byte[header[2]];
    }
    /**
     * The no-arg constructor runs first so the body exists. The builder's message type then
     * replaces the association request type set there.
     */
    public AssociationRequestEventMessage(AssociationRequestEventMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setRSSI(builder.RSSI);
        this.setDeviceLongID(builder.DeviceLongID);
        this.setIsLowPower(builder.IsLowPower);
        this.setIsEndPoint(builder.IsEndPoint);
        this.setErrorCode(builder.ErrorCode);
        this.setLastAction(builder.LastAction);
        this.setTS(builder.TS);
        this.setResetCounter(builder.ResetCounter);
    }

    @Override
    public void Parse(byte[] data) {
        // The 23 accepted bytes are the 16-byte body plus seven more. Null or any other length is
        // rejected before the base parse runs.
        if (data == null || data.length != 23) {
            throw new RuntimeException("Payload is not correct");
        }

        super.Parse(data);
    }

    public String toString() {
        return String.format("%tT -> Association request from %s (0x%08X): Type: %s, Low power: %b, Error code: %d, Reset counter: %d, RSSI: %d dBm, Last Action: %d",
                this.getTS(),
                Long.toUnsignedString(this.getDeviceLongID()),
                this.getDeviceLongID(),
                this.isIsEndPoint() ? "End-Point" : "Router",
                this.isIsLowPower(),
                this.getErrorCode(),
                this.getResetCounter(),
                this.getRSSI(),
                this.getLastAction());
    }
}
