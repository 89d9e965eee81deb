/*
 * Stores a pH reading as a float from body index 2 and a one-byte supply voltage at index 6. A
 * 6-byte payload makes the body 8 bytes, with the RSSI at index 7.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class TagExtendedProtocolPHMessage extends TagExtendedProtocolMessage {
    private static final long serialVersionUID = 1L;

    public float getPH() {
        // A failed conversion returns 0 instead of throwing.
        try {
            return BitConverter.toSingle(body, 2);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPH(float ph) {
        byte[] value_bytes = BitConverter.getBytes(ph);
        System.arraycopy(value_bytes, 0, body, 2, value_bytes.length);
    }

    public float getVoltage() {
        // The byte is read unsigned at 62.5 per volt, so 150 gives 2.4 V; anything under 1.9 V
        // reads as NaN.
        float voltage = (short)(body[6] & 0xFF) / 62.5f;
        if (voltage > 5 || voltage < 1.9f)
            voltage = Float.NaN;
        return voltage;
    }

    public void setVoltage(float value) {
        // Out-of-range input stores 0, which getVoltage reads back as NaN.
        if (value > 5 || value < 1.9f)
            value = 0.0f;
        body[6] = (byte)((int)(value * 62.5f) & 0xFF);
    }

    public TagExtendedProtocolPHMessage() {
        setPayload(new byte[6]);
        setMessageType(TagMessage.MessageTypes.ExtendedProtocol);
        setType(ExtendedProtocolMessageTypes.PH);
    }

    public TagExtendedProtocolPHMessage(TagExtendedProtocolPHMessageBuilder builder) {
        this();
        setPH(builder.PH);
        setVoltage(builder.Voltage);
    }

    @Override
    public String toString() {
        return String.format("Tag %d (RSSI: %d dBm) -> Extended protocol PH message\r\n\tPH: %.2f\r\n\tVoltage: %.2f V", getTagID(), getReceptionLevel(), getPH(), getVoltage());
    }
}
