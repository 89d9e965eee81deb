/*
 * Wraps a check-out event as an 8-byte body holding the device's 32-bit address at 0–3 and a
 * timestamp at 4–7. The builder constructor fills both through the setters. Parse accepts only a
 * 15-byte payload before delegating to EventMessage, and toString renders the time and address.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class CheckOutEventMessage extends EventMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Masked to an unsigned 32-bit value. Any exception during the read yields 0.
     */
    public long getDeviceSDLA() {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setDeviceSDLA(long value) {
        byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 0, 4);
    }

    // Stored as unsigned seconds since the epoch
    @Override
    public Timestamp getTS() {
        try {
            return new Timestamp((BitConverter.toInt32(body, 4) & 0xFFFFFFFFL) * 1000L);
        } catch (Exception ex) {
            return new Timestamp(0);
        }
    }

    @Override
    public void setTS(Timestamp value) {
        // Sub-second milliseconds are dropped and 32 unsigned bits of seconds are kept. A null
        // argument throws NullPointerException.
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 4, msg.length);
    }

    public CheckOutEventMessage() {
        this.setMessageType(RFMMessage.MessageTypes.EventCheckOut);
        header[2] = 8;
        body = new byte[header[2]];
    }

    public CheckOutEventMessage(CheckOutEventMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setDeviceSDLA(builder.DeviceSDLA);
        this.setTS(builder.TS);
    }

    @Override
    public void Parse(byte[] data) {
        // 15 is the 8-byte body plus seven. Null or any other length is rejected.
        if (data == null || data.length != 15) {
            throw new RuntimeException("Payload is not correct");
        }

        super.Parse(data);
    }

    public String toString() {
        return String.format("%tT -> Check out from %s (0x%08X)",
                this.getTS(),
                Long.toUnsignedString(this.getDeviceSDLA()),
                this.getDeviceSDLA());
    }
}
