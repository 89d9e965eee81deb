/*
 * Models the reply to a get-short-address diagnostic as an RFM message with a fixed 11-byte body:
 * a 4-byte device ID at 0, 2-byte address and destination address at 4 and 6, a router flag at 8
 * and a 2-byte stored address at 9. The flag comes before the last address field, unlike the
 * request layout. The default constructor allocates the body the setters write into, so the
 * builder constructor calls this() first, and Parse accepts only 18-byte frames.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DiagnosticGetShortAddressResponseMessage extends RFMMessage {

    private static final long serialVersionUID = 1L;
    /**
     * The mask makes the value unsigned; any exception from the read gives 0.
     */
    public long getDeviceID()
    {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setDeviceID(long value)
    {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFFL)), 0, body, 0, 4);
    }

    /**
     * Masked so 16 set bits read as 65535; a failed read gives 0.
     */
    public int getAddress()
    {
        try {
            return BitConverter.toInt16(body, 4) & 0xFFFF;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only the low 16 bits are written, so 70000 is stored as 4464.
     */
    public void setAddress(int value)
    {
        System.arraycopy(BitConverter.getBytes((short)(value & 0xFFFF)), 0, body, 4, 2);
    }

    public int getDestinationAddress()
    {
        try {
            return BitConverter.toInt16(body, 6) & 0xFFFF;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setDestinationAddress(int value)
    {
        System.arraycopy(BitConverter.getBytes((short)(value & 0xFFFF)), 0, body, 6, 2);
    }

    /**
     * Any nonzero byte reads as true; the setter writes 1 or 0.
     */
    public boolean getIsRouter()
    {
        return (body[8] != 0);
    }

    public void setIsRouter(boolean value)
    {
        body[8] = (byte)(value ? 1 : 0);
    }

    /**
     * Starts at offset 9, right after the one-byte router flag.
     */
    public int getStoredAddress()
    {
        try {
            return BitConverter.toInt16(body, 9) & 0xFFFF;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setStoredAddress(int value)
    {
        System.arraycopy(BitConverter.getBytes((short)(value & 0xFFFF)), 0, body, 9, 2);
    }

    public DiagnosticGetShortAddressResponseMessage() {
        super();
        setMessageType(MessageTypes.DiagnosticGetShortResponseAddress);
        // 4 + 2 + 2 + 1 + 2 bytes make 11.
        header[2] = 11;
        body = new byte[header[2]];
    }

    public DiagnosticGetShortAddressResponseMessage(DiagnosticGetShortAddressResponseMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        // The builder's MessageType overrides the one set by this().
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setDeviceID(builder.DeviceID);
        this.setAddress(builder.Address);
        this.setDestinationAddress(builder.DestinationAddress);
        this.setIsRouter(builder.IsRouter);
        this.setStoredAddress(builder.StoredAddress);
    }

    public void Parse(byte[] data) {
        // 18 is the 11-byte body plus 7 bytes; anything else is rejected.
        if (data == null || data.length != 18) {
            throw new RuntimeException("Payload is not correct");
        }
        super.Parse(data);
    }

    public String toString() {
        return String.format("Diagnostic Get Short Address Response Device ID: %s (0x%08X), Address %s (0x%04X), Destination Address %s (0x%04X), Stored Address %s (0x%04X), Router %b",
                Long.toUnsignedString(this.getDeviceID()), this.getDeviceID(),
                Integer.toUnsignedString(this.getAddress()), this.getAddress(),
                Integer.toUnsignedString(this.getDestinationAddress()), this.getDestinationAddress(),
                Integer.toUnsignedString(this.getStoredAddress()), this.getStoredAddress(),
                this.getIsRouter());
    }
}
