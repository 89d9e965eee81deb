/*
 * Wraps a first-version check-in event as a fixed 28-byte body with the device's 32-bit and 16-bit
 * IDs, link quality, software version, battery voltage, parent identity and a timestamp, each at a
 * fixed offset. Getters decode the raw bytes on demand and setters encode into the same array, so
 * the body is the only state. The builder constructor pushes every builder field through the
 * setters, while Parse checks for a 35-byte payload and delegates to EventMessage. toString and
 * getSoftwareVersionString render the decoded values as text.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class CheckInEventMessage extends EventMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Reads bytes 0–3 and masks them to an unsigned 32-bit value in a long. Any exception during
     * the read yields 0.
     */
    public long getDeviceLongID() {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setDeviceLongID(long value) {
        byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 0, 4);
    }

    public int getDeviceShortID() {
        try {
            return BitConverter.toInt16(body, 4) & 0xFFFF;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Only two of the bytes BitConverter returns for the int are copied, into offsets 4–5.
     */
    public void setDeviceShortID(int value) {
        byte[] msg = BitConverter.getBytes(value & 0xFFFF);
        System.arraycopy(msg, 0, body, 4, 2);
    }

    public boolean getIsLowPower() {
        return body[6] != 0;
    }
    public void setIsLowPower(boolean value) {
        body[6] = (byte)(value ? 1 : 0);
    }

    // RSSI is stored negated on the wire
    public byte getRSSI() {
        // Negation happens in byte arithmetic, so a stored 70 reads as -70. -128 maps to itself,
        // because 128 does not fit in a byte.
        return (byte)-body[7];
    }

    public void setRSSI(byte value) {
        body[7] = (byte)-value;
    }

    public int getSWType() {
        try {
            return BitConverter.toInt16(body, 8) & 0xFFFF;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setSWType(int value) {
        // Only two of the returned bytes reach offsets 8–9, matching the 16-bit read in getSWType.
        byte[] msg = BitConverter.getBytes(value & 0xFFFFFFFF);
        System.arraycopy(msg, 0, body, 8, 2);
    }

    public byte getVersionBuild() {
        return body[10];
    }
    public void setVersionBuild(byte value) {
        body[10] = value;
    }

    public byte getVersionMin() {
        return body[11];
    }
    public void setVersionMin(byte value) {
        body[11] = value;
    }

    public byte getVersionMaj() {
        return body[12];
    }
    public void setVersionMaj(byte value) {
        body[12] = value;
    }

    public byte getParentRSSI() {
        // Uses the same negated encoding as getRSSI, at offset 13.
        return (byte)-body[13];
    }
    public void setParentRSSI(byte value) {
        body[13] = (byte)-value;
    }

    public byte getSuperFrame() {
        return body[14];
    }
    public void setSuperFrame(byte value) {
        body[14] = value;
    }

    // Voltage is encoded in a single unsigned byte, in steps of 1/62.5 V
    public float getVoltage() {
        // The byte is read unsigned, so raw 200 gives 3.2 V and the highest raw value, 255, gives
        // 4.08 V.
        try {
            return (body[15] & 0xFF) / 62.5f;
        } catch (Exception ex) {
            return Float.NaN;
        }
    }
    public void setVoltage(float value) {
        // The scaled value is truncated to an int and then to its low 8 bits. So 3.3 V becomes 206
        // and reads back as 3.296 V, while 4.1 V becomes 256 and wraps to 0.
        body[15] = (byte)(int)(value * 62.5);
    }

    public byte getChildrenNum() {
        return body[16];
    }
    public void setChildrenNum(byte value) {
        body[16] = value;
    }

    /**
     * Reads bytes 17–20 and decodes them the same way as getDeviceLongID.
     */
    public long getParentLongID() {
        try {
            return BitConverter.toInt32(body, 17) & 0xFFFFFFFFL;
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setParentLongID(long value) {
        byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 17, 4);
    }

    public int getParentShortID() {
        try {
            return BitConverter.toInt16(body, 21) & 0xFFFF;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setParentShortID(int value) {
        byte[] msg = BitConverter.getBytes(value & 0xFFFFFFFF);
        System.arraycopy(msg, 0, body, 21, 2);
    }

    /**
     * The last body byte, right after the timestamp at 23–26.
     */
    public byte getUpdateStatus() {
        return body[27];
    }
    public void setUpdateStatus(byte value) {
        body[27] = value;
    }

    // Stored as unsigned seconds since the epoch
    @Override
    public Timestamp getTS() {
        try {
            return new Timestamp((BitConverter.toInt32(body, 23) & 0xFFFFFFFFL) * 1000L);
        } catch (Exception ex) {
            return new Timestamp(0);
        }
    }

    @Override
    public void setTS(Timestamp value) {
        // Drops sub-second milliseconds and keeps 32 unsigned bits of seconds. A null argument
        // throws NullPointerException.
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 23, msg.length);
    }

    public CheckInEventMessage() {
        this.setMessageType(RFMMessage.MessageTypes.EventCheckIn);
        // Sets the body length in header[2] before sizing the body from it. The offsets up to 27
        // depend on this 28-byte length.
        header[2] = 28;
        body = new byte[header[2]];
    }

    /**
     * The builder's RSSI and ParentRSSI carry their normal sign, and the setters negate them. The
     * builder's message type replaces the check-in type set by the no-arg constructor.
     */
    public CheckInEventMessage(CheckInEventMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setDeviceLongID(builder.DeviceLongID);
        this.setDeviceShortID(builder.DeviceShortID);
        this.setIsLowPower(builder.IsLowPower);
        this.setRSSI(builder.RSSI);
        this.setSWType(builder.SWType);
        this.setVersionBuild(builder.VersionBuild);
        this.setVersionMin(builder.VersionMin);
        this.setVersionMaj(builder.VersionMaj);
        this.setParentRSSI(builder.ParentRSSI);
        this.setSuperFrame(builder.SuperFrame);
        this.setVoltage(builder.Voltage);
        this.setChildrenNum(builder.ChildrenNum);
        this.setParentLongID(builder.ParentLongID);
        this.setParentShortID(builder.ParentShortID);
        this.setTS(builder.TS);
        this.setUpdateStatus(builder.UpdateStatus);
    }

    @Override
    public void Parse(byte[] data) {
        // 35 is the 28-byte body plus seven. Null or any other length is rejected before the base
        // parse.
        if (data == null || data.length != 35) {
            throw new RuntimeException("Payload is not correct");
        }

        super.Parse(data);
    }

    public String getSoftwareVersionString() {
        // Version bytes are widened unsigned, so a raw 0xFF prints as 255 rather than -1. They
        // print as major, minor, build, which is the reverse of their body offsets.
        return String.format("SwType: %d, Version %d.%d.%d", this.getSWType(), Byte.toUnsignedInt(this.getVersionMaj()), Byte.toUnsignedInt(this.getVersionMin()), Byte.toUnsignedInt(this.getVersionBuild()));
    }

    public String toString() {
        // The child count, parent short ID and update status are not printed.
        return String.format("%tT -> Checkin from %s (0x%08X) with id: %s (0x%04X). Parent id: %s (0x%04X), Low power: %b, Superframe: %d, Voltage: %f V, RSSI: %d dBm, RSSI from Parent: %d dBm, %s",
                this.getTS(),
                Long.toUnsignedString(this.getDeviceLongID()),
                this.getDeviceLongID(),
                Integer.toUnsignedString(this.getDeviceShortID()),
                this.getDeviceShortID(),
                Long.toUnsignedString(this.getParentLongID()),
                this.getParentLongID(),
                this.getIsLowPower(),
                Byte.toUnsignedInt(this.getSuperFrame()),
                this.getVoltage(),
                this.getRSSI(),
                this.getParentRSSI(),
                this.getSoftwareVersionString());
    }
}
