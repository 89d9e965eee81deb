/*
 * Encodes and decodes a version-2 set scheduler request. Its 19-byte body holds a device ID, a
 * scheduler number, two operation times, a repeat period, an execution count and two 12-bit
 * commands. Each accessor reads or writes a fixed offset in the inherited body array, so the
 * no-arg constructor must allocate that array before any setter runs. The builder constructor
 * fills every field through the setters, and Parse checks the frame length before handing off to
 * the base parser.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class SetSchedulerRequestV2Message extends SchedulerMessage {
    //region Fields

    private static final long serialVersionUID = 1L;

    /**
     * Reads body bytes 0 to 3 as an int and masks it with 0xFFFFFFFFL, so IDs at or above 2^31
     * come back positive. Any exception while reading yields 0.
     */
    public long getDeviceLongID() {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        }
        catch (Exception e) {
            return 0;
        }
    }
    public void setDeviceLongID(long value) {
        // The cast to int keeps only the low 32 bits of the value, which are copied into body
        // bytes 0 to 3.
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 0, 4);
    }

    public short getSchedulerNumber() {
        // Masking with 0xFF reads the byte as unsigned, giving 0 to 255 rather than -128 to 127.
        return (short) (body[4] & 0xFF);
    }
    public void setSchedulerNumber(short value) {
        body[4] = (byte) (value & 0xFF);
    }

    public Timestamp getSchedulerOperation1Time() {
        try {
            // Body bytes 5 to 8 hold unsigned whole seconds since the epoch, and multiplying by
            // 1000 gives the milliseconds Timestamp expects. A read failure yields the epoch;
            // operation 2 uses the same encoding at bytes 9 to 12.
            return new Timestamp((BitConverter.toInt32(body, 5) & 0xFFFFFFFFL) * 1000L);
        }
        catch (Exception e) {
            return new Timestamp(0);
        }
    }
    public void setSchedulerOperation1Time(Timestamp value) {
        // Integer division drops the milliseconds, so 12:00:00.750 is stored and read back as
        // 12:00:00. The value must be non-null because it is dereferenced.
        long ts = value.getTime() / 1000; //in seconds

        byte[] msg = BitConverter.getBytes((int) (ts & 0xFFFFFFFF));
        System.arraycopy(msg, 0, body, 5, msg.length);
    }

    public Timestamp getSchedulerOperation2Time() {
        try {
            return new Timestamp((BitConverter.toInt32(body, 9) & 0xFFFFFFFFL) * 1000L);
        }
        catch (Exception e) {
            return new Timestamp(0);
        }
    }
    public void setSchedulerOperation2Time(Timestamp value) {
        long ts = value.getTime() / 1000; //in seconds

        byte[] msg = BitConverter.getBytes((int) (ts & 0xFFFFFFFF));
        System.arraycopy(msg, 0, body, 9, msg.length);
    }

    public Duration getSchedulerPeriod() {
        try {
            // Bytes 13 and 14 count ten-minute units, read as an unsigned 16-bit value. A stored 9
            // gives 90 minutes, and the largest period is 655350 minutes.
            return Duration.ofMinutes(((BitConverter.toInt16(body, 13) & 0xFFFF) * 10) & 0xFFFFFFFFL);
        }
        catch (Exception e) {
            return Duration.ZERO;
        }
    }
    public void setSchedulerPeriod(Duration value) {
        // Division truncates to whole ten-minute units, so 95 minutes stores 9 and reads back as
        // 90. Only the low 16 bits of the unit count are kept.
        byte[] msg = BitConverter.getBytes((short) ((value.toMinutes() / 10) & 0xFFFF));
        System.arraycopy(msg, 0, body, 13, msg.length);
    }

    public short getSchedulerNumberOfExecutions() {
        return (short) (body[15] & 0xFF);
    }
    public void setSchedulerNumberOfExecutions(short value) {
        body[15] = (byte) (value & 0xFF);
    }

    public short getCommand1() {
        try {
            // Byte 16 supplies bits 0 to 7, and the high nibble of byte 17, shifted left by 4,
            // supplies bits 8 to 11. For 0xABC, byte 16 is 0xBC and the high nibble of byte 17 is
            // 0xA.
            return (short) ((body[16] & 0xFF) | (body[17] & 0xF0) << 4);
        }
        catch (Exception e) {
            return 0;
        }
    }
    public void setCommand1(short value) {
        // Command 1 uses byte 16 and the high nibble of byte 17
        body[16] = (byte) (value & 0xFF);
        // Bits 8 to 11, shifted right by 4, land in the high nibble while the low nibble that
        // belongs to Command 2 is kept. setCommand1 and setCommand2 can therefore run in either
        // order.
        body[17] = (byte) (((value >> 4) & 0xF0) | (byte) (body[17] & 0b1111));
    }

    public short getCommand2() {
        try {
            // Works as the inverse of setCommand2: for 0x123 the low nibble of byte 17 is 3 and
            // byte 18 is 0x12, giving 3 | 0x120.
            return (short) ((body[17] & 0x0F) | ((body[18] & 0xFF) << 4));
        }
        catch (Exception e) {
            return 0;
        }
    }
    public void setCommand2(short value) {
        // Command 2 uses the low nibble of byte 17 and byte 18
        body[17] = (byte) ((body[17] & 0xF0) | (value & 0x0F));
        // Bits 4 to 11 of the value fill byte 18, so anything above 12 bits is dropped.
        body[18] = (byte) ((value >> 4) & 0xFF);
    }

    //endregion

    //region Constructors

    public SetSchedulerRequestV2Message() {
        setMessageType(RFMMessage.MessageTypes.SchedulerSetSchedulerRequest);
        setVersion((byte) 2);
        // header[2] carries the body length and the body array is sized from it, so every accessor
        // offset must stay below 19.
        header[2] = 19;
        body = new byte[header[2]];
    }

    public SetSchedulerRequestV2Message(SetSchedulerRequestV2MessageBuilder builder) {
        // The builder's timestamp and period fields must be non-null because their setters
        // dereference them. builder.Version then replaces the version 2 set by this().
        this();

        setVersion(builder.Version);
        setMessageNumber(builder.MessageNumber);
        setDeviceLongID(builder.DeviceID);
        setSchedulerNumber(builder.SchedulerNumber);
        setSchedulerOperation1Time(builder.SchedulerOperation1Time);
        setSchedulerOperation2Time(builder.SchedulerOperation2Time);
        setSchedulerPeriod(builder.SchedulerPeriod);
        setSchedulerNumberOfExecutions(builder.SchedulerNumberOfExecutions);
        setCommand1(builder.Command1);
        setCommand2(builder.Command2);
    }

    @Override
    public void Parse(byte[] data) {
        // A frame must be exactly 26 bytes, seven more than the 19-byte body. Null or any other
        // length is rejected before the base parser runs.
        if (data == null || data.length != 26) {
            throw new RuntimeException("Payload is not correct");
        }
        super.Parse(data);
    }

    @Override
    public String toString() {
        // Hours are not wrapped at 24, so 90 minutes prints as 01:30:00. Seconds are always 0
        // because the period is stored in ten-minute steps.
        Duration period = getSchedulerPeriod();
        return String.format(
                "Set Scheduler Request Device ID: %s (0x%08X), Scheduler: %d, Operation 1 Time: %s, Operation 2 Time: %s, Period: %02d:%02d:%02d, Number Of Executions: %d, Command 1: %d (0x%03X), Command 2: %d (0x%03X)",
                Long.toUnsignedString(getDeviceLongID()),
                getDeviceLongID(),
                getSchedulerNumber(),
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(getSchedulerOperation1Time()),
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(getSchedulerOperation2Time()),
                period.toHours(),
                period.toMinutes() % 60,
                period.getSeconds() % 60,
                getSchedulerNumberOfExecutions(),
                getCommand1(),
                getCommand1(),
                getCommand2(),
                getCommand2());
    }

    //endregion
}
