/*
 * Wraps the second-version check-in event. Its body is 30 bytes by default, but Parse also accepts
 * a shorter form without the two trailing error-percentage fields. One-byte counters and version
 * parts are widened to unsigned shorts, the voltage is a scaled float, and the device and parent
 * addresses are 32-bit values read unsigned. The error-percentage accessors check the body length
 * in header[2], so they neither read nor write past a short body. The no-arg constructor presets
 * version 2 and the check-in type, and the builder constructor then overwrites both and sets every
 * field.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class CheckInEventV2Message extends EventMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Reads bytes 0–3 and masks them to an unsigned 32-bit value. Any exception during the read
     * yields 0.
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

    public boolean getIsLowPower() {
        return body[4] != 0;
    }
    public void setIsLowPower(boolean value) {
        body[4] = (byte)(value ? 1 : 0);
    }

    /**
     * Unlike the first check-in version, RSSI is kept exactly as written, with no negation.
     */
    public byte getRSSI() {
        return body[5];
    }

    public void setRSSI(byte value) {
        body[5] = value;
    }

    /**
     * Position and the other one-byte fields come back as 0–255. The setters keep only the low 8
     * bits, so 300 is stored as 44.
     */
    public short getPosition() { return (short)(body[6] & 0xFF); }

    public void setPosition(short value) { body[6] = (byte)(value & 0xFF); }

    public short getSWType() {
        return (short)(body[7] & 0xFF);
    }
    public void setSWType(short value) {
        body[7] = (byte)(value & 0xFF);
    }

    public short getVersionBuild() {
        return (short)(body[8] & 0xFF);
    }
    public void setVersionBuild(short value) {
        body[8] = (byte)(value & 0xFF);
    }

    public short getVersionMin() {
        return (short)(body[9] & 0xFF);
    }
    public void setVersionMin(short value) {
        body[9] = (byte)(value & 0xFF);
    }

    public short getVersionMaj() {
        return (short)(body[10] & 0xFF);
    }
    public void setVersionMaj(short value) {
        body[10] = (byte)(value & 0xFF);
    }

    public byte getParentRSSI() {
        return body[11];
    }
    public void setParentRSSI(byte value) {
        body[11] = value;
    }

    public short getSuperFrame() {
        return (short)(body[12] & 0xFF);
    }
    public void setSuperFrame(short value) {
        body[12] = (byte)(value & 0xFF);
    }

    /**
     * The stored float is scaled by 1000, so a stored 3300.0 reads as 3.3 V. Any exception during
     * the read yields NaN.
     */
    public float getVoltage() {
        try {
            return BitConverter.toSingle(body, 13)/ 1000.0f;
        } catch (Exception ex) {
            return Float.NaN;
        }
    }
    public void setVoltage(float value) {
        // Writes the four float bytes at 13–16, so 3.3 V is stored as 3300.0.
        byte[] msg = BitConverter.getBytes(value * 1000.0f);
        System.arraycopy(msg, 0, body, 13, 4);
    }

    public short getChildrenNum() {
        return (short)(body[17] &0xFF);
    }

    public void setChildrenNum(short value) {
        body[17] = (byte)(value & 0xFF);
    }

    /**
     * Reads bytes 18–21 and decodes them the same way as getDeviceSDLA.
     */
    public long getParentDeviceSDLA() {
        try {
            return BitConverter.toInt32(body, 18) & 0xFFFFFFFFL;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setParentDeviceSDLA(long value) {
        byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 18, 4);
    }

    // Stored as unsigned seconds since the epoch
    @Override
    public Timestamp getTS() {
        try {
            return new Timestamp((BitConverter.toInt32(body, 22) & 0xFFFFFFFFL) * 1000L);
        } catch (Exception ex) {
            return new Timestamp(0);
        }
    }

    @Override
    public void setTS(Timestamp value) {
        // Drops sub-second milliseconds and keeps 32 unsigned bits of seconds, so 2,999 ms is
        // stored as 2. A null argument throws NullPointerException.
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 22, msg.length);
    }

    // Error percentages are only present in the longer body variant
    public float getUplinkErrorPercentage() {
        try {
            // header[2] must exceed 29, meaning the 30-byte body. Otherwise 0 is returned without
            // touching offsets 26–27. A raw 1234 reads as 12.34.
            return this.header[2] > 29 ? (BitConverter.toInt16(body, 26) & 0xFFFF) / 100.0f : 0.0f;
        } catch (Exception ex) {
            return Float.NaN;
        }
    }
    public void setUplinkErrorPercentage(float value) {
        // On a short body the value is dropped. Otherwise it is truncated to hundredths, so 12.345
        // becomes 1234, and 655.36 or more wraps within 16 bits, with 655.36 itself becoming 0.
        if (this.header[2] > 29) {
            byte[] msg = BitConverter.getBytes((short)((int) (value * 100.0f) & 0xFFFF));
            System.arraycopy(msg, 0, body, 26, 2);
        }
    }

    /**
     * Same length rule and scaling as the uplink figure, at offsets 28–29.
     */
    public float getDownlinkErrorPercentage() {
        try {
            return this.header[2] > 29 ? (BitConverter.toInt16(body, 28) & 0xFFFF) / 100.0f : 0.0f;
        } catch (Exception ex) {
            return Float.NaN;
        }
    }

    public void setDownlinkErrorPercentage(float value) {
        if (this.header[2] > 29) {
            byte[] msg = BitConverter.getBytes((short)((int) (value * 100.0f) & 0xFFFF));
            System.arraycopy(msg, 0, body, 28, 2);
        }
    }

    public CheckInEventV2Message() {
        this.setMessageType(RFMMessage.MessageTypes.EventCheckIn);
        // header[2] = 30 selects the long body, so both error-percentage setters write their
        // values.
        this.setVersion((byte)2);
        header[2] = 30;
        body = new byte[header[2]];
    }

    /**
     * The no-arg constructor runs first, so the body is 30 bytes and the error percentages are
     * stored. The builder's Version and MessageType then replace the preset version 2 and check-in
     * type.
     */
    public CheckInEventV2Message(CheckInEventV2MessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setDeviceSDLA(builder.DeviceSDLA);
        this.setIsLowPower(builder.IsLowPower);
        this.setRSSI(builder.RSSI);
        this.setPosition(builder.Position);
        this.setSWType(builder.SWType);
        this.setVersionBuild(builder.VersionBuild);
        this.setVersionMin(builder.VersionMin);
        this.setVersionMaj(builder.VersionMaj);
        this.setParentRSSI(builder.ParentRSSI);
        this.setSuperFrame(builder.SuperFrame);
        this.setVoltage(builder.Voltage);
        this.setChildrenNum(builder.ChildrenNum);
        this.setParentDeviceSDLA(builder.ParentDeviceSDLA);
        this.setTS(builder.TS);
        this.setUplinkErrorPercentage(builder.UplinkErrorPercent);
        this.setDownlinkErrorPercentage(builder.DownlinkErrorPercent);
    }

    @Override
    public void Parse(byte[] data) {
        // 33 and 37 differ by four, the size of the two 2-byte error fields, and 37 is the 30-byte
        // body plus seven. Null or any other size is rejected before the base parse.
        if (data == null || (data.length != 33 && data.length != 37)) {
            throw new RuntimeException("Payload is not correct");
        }

        super.Parse(data);
    }

    public String getSoftwareVersionString() {
        // The getters already return unsigned values, so no widening is needed here.
        return String.format("SwType: %d, Version %d.%d.%d", this.getSWType(), this.getVersionMaj(), this.getVersionMin(), this.getVersionBuild());
    }

    public String toString() {
        // The doubled %% prints a literal percent sign. A short body shows both error figures as
        // 0.000000.
        return String.format("%tT -> Checkin from %s (0x%08X): Parent id: %s (0x%08X), Position: %d, Low power: %b, Superframe: %d, Voltage: %f V, RSSI: %d dBm, RSSI from Parent: %d dBm, Uplink error %%: %f, Downlink error %%: %f, %s",
                this.getTS(),
                Long.toUnsignedString(this.getDeviceSDLA()),
                this.getDeviceSDLA(),
                Long.toUnsignedString(this.getParentDeviceSDLA()),
                this.getParentDeviceSDLA(),
                this.getPosition(),
                this.getIsLowPower(),
                this.getSuperFrame(),
                this.getVoltage(),
                this.getRSSI(),
                this.getParentRSSI(),
                this.getUplinkErrorPercentage(),
                this.getDownlinkErrorPercentage(),
                this.getSoftwareVersionString());
    }
}
