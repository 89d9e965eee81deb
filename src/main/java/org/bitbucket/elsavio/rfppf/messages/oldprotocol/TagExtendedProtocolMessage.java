/*
 * Models an extended-protocol tag message. The body holds a subtype code at index 1, a payload
 * from index 2 and the RSSI in its final byte. setPayload resizes the body and rewrites header[0],
 * so subclass constructors call it before writing fields at fixed offsets. Reception level in dBm
 * is derived from the RSSI byte.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class TagExtendedProtocolMessage extends TagMessage {
    private static final long serialVersionUID = 1L;

    public enum ExtendedProtocolMessageTypes {
        Unknown       (0xFF),
        GPS           (0x01),
        Repeater      (0x02),
        PH            (0x03),
        EC            (0x04),
        Magnitude     (0x05),
        MoistureArray (0x06),
        TemperatureArray (0x07),
        CO2           (0x08),
        BinaryData    (0x09);

        private int value;
        private ExtendedProtocolMessageTypes(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * An unmatched code throws, so callers check IsValueDefined first, as getType does.
         */
        public static ExtendedProtocolMessageTypes getMessageType(int typeIndex) {
            for(ExtendedProtocolMessageTypes l: ExtendedProtocolMessageTypes.values()){
                if(l.value == typeIndex) return l;
            }
            throw new IllegalArgumentException("Type not found");
        }
        public static boolean IsValueDefined(int typeIndex) {
            for(ExtendedProtocolMessageTypes l: ExtendedProtocolMessageTypes.values()){
               if(l.value == typeIndex) return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return super.toString() + "(" + Integer.toString(value) + ")";
        }
    }

    public ExtendedProtocolMessageTypes getType() {
        // body[1] is a signed byte, so raw 0xFF arrives as -1, matches no code and falls back to
        // Unknown.
        return ExtendedProtocolMessageTypes.IsValueDefined(body[1]) ? ExtendedProtocolMessageTypes.getMessageType(body[1]) : ExtendedProtocolMessageTypes.Unknown;
    }

    public void setType(ExtendedProtocolMessageTypes value) {
        body[1] = (byte) value.getValue();
    }

    public byte[] getPayload() {
        // Leaves out the subtype byte and the trailing RSSI byte, so a 10-byte body returns
        // indices 2 to 8.
        return Arrays.copyOfRange(body, 2, body.length - 1);
    }

    public void setPayload(byte[] value) {
        // The body must hold two leading bytes plus the payload, and header[0] becomes the body
        // length plus 5: an 8-byte payload gives a 10-byte body and 15.
        body = RFPPFHelper.ReDimAndPreserve(body, value.length + 2);
        System.arraycopy(value, 0, body, 2, value.length);
        header[0] = (byte)(body.length + 5);
    }

    @Override
    public int getRSSI() {
        // The RSSI slot moves whenever setPayload changes the body length.
        return (body[body.length-1] & 0xFF);
    }

    @Override
    public void setRSSI(int value) {
        body[body.length-1] = (byte)(value & 0xFF);
    }

    @Override
    public int getReceptionLevel() {
        // Reception level in dBm is RSSI / 2 - 120.
        return getRSSI() / 2 + (-120);
    }

    @Override
    public void setReceptionLevel(int value) {
        // Inverse of getReceptionLevel: -70 dBm stores 100, while an odd RSSI such as 101 also
        // reads back as -70 because halving truncates.
        setRSSI((value - (-120))*2);
    }

    public TagExtendedProtocolMessage() {
        setMessageType(TagMessage.MessageTypes.ExtendedProtocol);
    }

    public TagExtendedProtocolMessage(TagExtendedProtocolMessageBuilder builder) {
        this();
        setType(builder.Type);
    }

    @Override
    public String toString() {
        return String.format("Tag %d (RSSI: %d dBm) -> Extended protocol message\r\n\tType 7: %s, Payload 8: %s", getTagID(), getReceptionLevel(), getType().toString(), RFPPFHelper.ByteArrayToHexString(getPayload()));
    }
}
