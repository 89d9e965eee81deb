/*
 * Exposes a magnitude reading as three signed 16-bit axes and a one-byte supply voltage kept in
 * the inherited body array. The default constructor sizes the body through setPayload and marks it
 * as Magnitude. The builder constructor then writes each field through the setters. X sits at
 * index 2, Y at 4, Z at 6 and the voltage at 8, with the RSSI in the final byte.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class TagExtendedProtocolMAGMessage extends TagExtendedProtocolMessage {
    private static final long serialVersionUID = 1L;

    public short getX() {
        // A failed conversion, such as a body too short for index 2, yields 0 instead of throwing.
        try {
            return BitConverter.toInt16(body, 2);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setX(short x) {
        byte[] value_bytes = BitConverter.getBytes(x);
        System.arraycopy(value_bytes, 0, body, 2, value_bytes.length);
    }

    public short getY() {
        try {
            return BitConverter.toInt16(body, 4);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setY(short y) {
        byte[] value_bytes = BitConverter.getBytes(y);
        System.arraycopy(value_bytes, 0, body, 4, value_bytes.length);
    }

    public short getZ() {
        try {
            return BitConverter.toInt16(body, 6);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setZ(short z) {
        byte[] value_bytes = BitConverter.getBytes(z);
        System.arraycopy(value_bytes, 0, body, 6, value_bytes.length);
    }

    public float getVoltage() {
        // The byte is read unsigned at 62.5 per volt, so raw 200 gives 3.2 V; a byte tops out at
        // 4.08 V, so only readings under 1.9 V become NaN.
        float voltage = (short)(body[8] & 0xFF) / 62.5f;
        if (voltage > 5 || voltage < 1.9f)
            voltage = Float.NaN;
        return voltage;
    }

    public void setVoltage(float value) {
        // Out-of-range input stores 0, which getVoltage reads back as NaN.
        if (value > 5 || value < 1.9f)
            value = 0.0f;
        body[8] = (byte)((int)(value * 62.5f) & 0xFF);
    }

    public TagExtendedProtocolMAGMessage() {
        header[0] += 3;
        // An 8-byte payload makes a 10-byte body whose last byte is the RSSI slot.
        setPayload(new byte[8]);
        setMessageType(TagMessage.MessageTypes.ExtendedProtocol);
        setType(ExtendedProtocolMessageTypes.Magnitude);
    }

    public TagExtendedProtocolMAGMessage(TagExtendedProtocolMAGMessageBuilder builder) {
        this();
        setX(builder.X);
        setY(builder.Y);
        setZ(builder.Z);
        setVoltage(builder.Voltage);
    }

    @Override
    public String toString() {
        return String.format("Tag %d (RSSI: %d dBm) -> Extended protocol magnitude message\r\n\tX: %d\r\n\tY: %d\r\n\tZ: %d\r\n\tVoltage: %.2f V", getTagID(), getReceptionLevel(), getX(), getY(), getZ(), getVoltage());
    }
}
