/*
 * Encodes a list of temperature readings, each a signed 16-bit value in hundredths of a degree.
 * The readings follow a byte at body index 2 holding the number of value bytes. setTemperatures
 * rebuilds the body through setPayload and then writes the count and values, and getTemperatures
 * reverses this. The default constructor yields an empty list.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.ArrayList;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class TagExtendedProtocolTemperatureArrayMessage extends TagExtendedProtocolMessage {
    private static final long serialVersionUID = 1L;

    public ArrayList<Float> getTemperatures() {
        ArrayList<Float> _temperatures = new ArrayList<Float>();
        // A stored count of 6 gives three readings at indices 3, 5 and 7; counts of 128 or more
        // turn negative as a byte and yield nothing.
        byte size = (byte)(body[2] >> 1);
        if (size > 0) {
            for (int i=0; i<size; i++) {
                try {
                    _temperatures.add(BitConverter.toInt16(body, 3 + i * 2) / 100.0f);
                } catch (Exception e) {
                    // One failed read returns an empty list rather than the partial one.
                    return new ArrayList<Float>();
                }
            }
        }
        return _temperatures;
    }

    public void setTemperatures(ArrayList<Float> temperatures) {
        if (temperatures.size() > 0) {
            header[0] = (byte) (10 + temperatures.size()*2);
            // Three readings give header 16, a 9-byte payload and an 11-byte body whose last byte
            // holds the RSSI.
            setPayload(new byte[header[0]-7]);

            // Must follow setPayload, which overwrites index 2 with zero.
            body[2] = (byte)(temperatures.size()*2);
            int offset = 0;
            for (float item : temperatures) {
                // Truncates toward zero: -5.678 stores -567 and reads back as -5.67.
                short tmp = (short)(item * 100.0f);
                byte[] value_bytes = BitConverter.getBytes(tmp);
                System.arraycopy(value_bytes, 0, body, 3 + offset, value_bytes.length);
                offset += 2;
            }
        } else {
            header[0] = 10;
            body[2] = 0;
            setPayload(new byte[header[0]-7]);
        }
    }

    public TagExtendedProtocolTemperatureArrayMessage() {
        header[0] -= 2;
        setPayload(new byte[3]);
        setMessageType(TagMessage.MessageTypes.ExtendedProtocol);
        setType(ExtendedProtocolMessageTypes.TemperatureArray);
    }

    public TagExtendedProtocolTemperatureArrayMessage(TagExtendedProtocolTemperatureArrayMessageBuilder builder) {
        this();
        setTemperatures(builder.Temperatures);
    }

    @Override
    public String toString() {
        int i = 0;
        String moistures = "";
        for (float item : getTemperatures()) {
            moistures += String.format("%sTemperature %d: %.2f C", i>0?", ":"", i++ , item);
        }
        return String.format("Tag %d (RSSI: %d dBm) -> Extended protocol Temperatures array message\r\n\t%s", getTagID(), getReceptionLevel(), moistures);
    }
}
