/*
 * Encodes and decodes the version-2 reply to a set scheduler request. Its 6-byte body holds a
 * 4-byte device ID at offset 0, a one-byte scheduler number at 4 and a status byte at 5. It shares
 * its message type with the version-1 reply but sets version 2, and Parse accepts only a 13-byte
 * frame, seven more than the body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class SetSchedulerResponseV2Message extends SchedulerMessage {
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

    public short getSchedulerNumber() {
        // Reads an unsigned single byte from 0 to 255, unlike the two-byte field of the version-1
        // reply.
        return (short) (body[4] & 0xFF);
    }

    public void setSchedulerNumber(short value) {
        body[4] = (byte) (value & 0xFF);
    }

    public MessageStatus getStatus() {
        return MessageStatus.getMessageStatus(body[5]);
    }

    public void setStatus(MessageStatus value) {
        // Only the low 8 bits of the status value fit in the byte.
        body[5] = (byte) (value.getValue() & 0xFF);
    }

    //endregion

    //region Constructors

    public SetSchedulerResponseV2Message() {
        setMessageType(RFMMessage.MessageTypes.SchedulerSetSchedulerResponse);
        setVersion((byte) 2);
        header[2] = 6;
        body = new byte[header[2]];
    }

    public SetSchedulerResponseV2Message(SetSchedulerResponseV2MessageBuilder builder) {
        this();

        // this() allocates the body first, and builder.Version then overrides the version 2 set
        // there. Status must be non-null because setStatus dereferences it.
        setVersion(builder.Version);
        setMessageNumber(builder.MessageNumber);
        setDeviceLongID(builder.DeviceID);
        setSchedulerNumber(builder.SchedulerNumber);
        setStatus(builder.Status);
    }

    @Override
    public void Parse(byte[] data) {
        if (data == null || data.length != 13) {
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
