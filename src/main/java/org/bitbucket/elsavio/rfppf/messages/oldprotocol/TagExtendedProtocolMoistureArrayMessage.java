/*
 * Encodes a list of moisture readings, each a signed 16-bit value in hundredths. The readings
 * follow a byte at body index 2 that counts value bytes rather than values. setMoistures rebuilds
 * the body through setPayload before writing, and getMoistures reads it back. The default
 * constructor leaves an empty list.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.ArrayList;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class TagExtendedProtocolMoistureArrayMessage extends TagExtendedProtocolMessage {
    private static final long serialVersionUID = 1L;

    public ArrayList<Float> getMoistures() {
        ArrayList<Float> _moistures = new ArrayList<Float>();
        // The byte count is halved, so 4 means readings at indices 3 and 5; a count of 128 or more
        // is negative as a byte and yields an empty list.
        byte size = (byte)(body[2] >> 1);
        if (size > 0) {
            for (int i=0; i<size; i++) {
                try {
                    _moistures.add(BitConverter.toInt16(body, 3 + i * 2) / 100.0f);
                } catch (Exception e) {
                    // Any failed read discards the values already parsed.
                    return new ArrayList<Float>();
                }
            }
        }
        return _moistures;
    }

    public void setMoistures(ArrayList<Float> moistures) {
        if (moistures.size() > 0) {
            header[0] = (byte) (10 + moistures.size()*2);
            // For n readings the payload is 3 + 2n bytes, so two readings give a 9-byte body with
            // the RSSI at index 8.
            setPayload(new byte[header[0]-7]);

            // Written after setPayload, which copies a zeroed payload over index 2.
            body[2] = (byte)(moistures.size()*2);
            int offset = 0;
            for (float item : moistures) {
                // Scaling truncates toward zero: 23.456 stores 2345 and reads back as 23.45.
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

    public TagExtendedProtocolMoistureArrayMessage() {
        header[0] -= 2;
        setPayload(new byte[3]);
        setMessageType(TagMessage.MessageTypes.ExtendedProtocol);
        setType(ExtendedProtocolMessageTypes.MoistureArray);
    }

    public TagExtendedProtocolMoistureArrayMessage(TagExtendedProtocolMoistureArrayMessageBuilder builder) {
        this();
        setMoistures(builder.Moistures);
    }

    @Override
    public String toString() {
        int i = 0;
        String moistures = "";
        for (float item : getMoistures()) {
            moistures += String.format("%sMoisture %d: %.2f", i>0?", ":"", i++ , item);
        }
        return String.format("Tag %d (RSSI: %d dBm) -> Extended protocol Moistures array message\r\n\t%s", getTagID(), getReceptionLevel(), moistures);
    }
}
