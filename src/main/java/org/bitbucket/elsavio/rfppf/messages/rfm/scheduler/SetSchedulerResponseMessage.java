/*
 * Encodes and decodes the version-1 reply to a set scheduler request. Its 7-byte body holds a
 * 4-byte device ID, a 2-byte scheduler number at offset 4 and a status byte at offset 6. The
 * no-arg constructor allocates the body, the builder constructor fills it through the setters, and
 * Parse accepts only a 14-byte frame.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class SetSchedulerResponseMessage extends SchedulerMessage {
    //region Fields

    private static final long serialVersionUID = 1L;

    public long getDeviceLongID() {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public void setDeviceLongID(long value) {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 0, 4);
    }

    /**
     * Masks the 16-bit read as unsigned, so values run from 0 to 65535. A read failure yields 0.
     */
    public int getSchedulerNumber() {
        try {
            return BitConverter.toInt16(body, 4) & 0xFFFF;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public void setSchedulerNumber(int value) {
        System.arraycopy(BitConverter.getBytes(value & 0xFFFF), 0, body, 4, 2);
    }

    public MessageStatus getStatus() {
        // Passes the raw status byte at offset 6 to MessageStatus.getMessageStatus.
        return MessageStatus.getMessageStatus(body[6]);
    }

    public void setStatus(MessageStatus value) {
        body[6] = (byte) (value.getValue() & 0xFF);
    }

    //endregion

    //region Constructors

    public SetSchedulerResponseMessage() {
        setMessageType(RFMMessage.MessageTypes.SchedulerSetSchedulerResponse);
        // Unlike the V2 classes, no version is set here. header[2] holds the 7-byte body length
        // that sizes the array.
        header[2] = 7;
        body = new byte[header[2]];
    }

    public SetSchedulerResponseMessage(SetSchedulerResponseMessageBuilder builder) {
        // this() must run first so the body exists. Status must be non-null because setStatus
        // calls getValue on it.
        this();

        setVersion(builder.Version);
        setMessageNumber(builder.MessageNumber);
        setDeviceLongID(builder.DeviceID);
        setSchedulerNumber(builder.SchedulerNumber);
        setStatus(builder.Status);
    }

    @Override
    public void Parse(byte[] data) {
        // Fourteen bytes is the 7-byte body plus seven more, the same gap the V2 classes use.
        if (data == null || data.length != 14) {
            throw new RuntimeException("Payload is not correct");
        }
        super.Parse(data);
    }

    @Override
    public String toString() {
        return String.format(
                "Set Scheduler Response Device ID: %s (0x%08X), Scheduler: %d, Status: %s",
                Long.toUnsignedString(getDeviceLongID()),
                getDeviceLongID(),
                getSchedulerNumber(),
                getStatus().toString());
    }

    //endregion
}
