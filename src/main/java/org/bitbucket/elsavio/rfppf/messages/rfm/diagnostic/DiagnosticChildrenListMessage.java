/*
 * Models a diagnostic children-list RFM message with a fixed 20-byte body of five 4-byte unsigned
 * fields at offsets 0, 4, 8, 12 and 16, the last holding an expiration time in seconds. The
 * default constructor allocates the body that every setter writes into, so the builder constructor
 * calls this() before any setter. Parse accepts only 27-byte frames, and toString prints the
 * fields with the expiration as hours, minutes and seconds.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import java.time.Duration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DiagnosticChildrenListMessage extends RFMMessage {

    private static final long serialVersionUID = 1L;
    /**
     * Masking the int into a long makes it unsigned, so a field with all bits set reads as
     * 4294967295, not -1. Any exception from the read yields 0, which looks the same as a stored
     * zero.
     */
    public long getIndex()
    {
        try {
            return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keeps only the low 32 bits, so 0x100000005 is stored as 5.
     */
    public void setIndex(long value)
    {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFFL)), 0, body, 0, 4);
    }

    public long getDeviceID()
    {
        try {
            return BitConverter.toInt32(body, 4) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setDeviceID(long value)
    {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFFL)), 0, body, 4, 4);
    }

    public long getPosition()
    {
        try {
            return BitConverter.toInt32(body, 8) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPosition(long value)
    {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFFL)), 0, body, 8, 4);
    }

    public long getSimulatedRouterIndex()
    {
        try {
            return BitConverter.toInt32(body, 12) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setSimulatedRouterIndex(long value)
    {
        System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFFL)), 0, body, 12, 4);
    }

    /**
     * A failed read gives Duration.ZERO rather than throwing.
     */
    public Duration getExpirationTime()
    {
        try {
            return Duration.ofSeconds((BitConverter.toInt32(body, 16) & 0xFFFFFFFFL));
        } catch (Exception e) {
            return Duration.ZERO;
        }
    }

    public void setExpirationTime(Duration value)
    {
        // Any fraction of a second is dropped, and only the low 32 bits of the seconds are kept.
        System.arraycopy(BitConverter.getBytes((int)(value.getSeconds() & 0xFFFFFFFFL)), 0, body, 16, 4);
    }

    public DiagnosticChildrenListMessage() {
        super();
        setMessageType(MessageTypes.DiagnosticChildrenList);
        // Five 4-byte fields make 20 bytes; header[2] records the body length.
        header[2] = 20;
        body = new byte[header[2]];
    }

    public DiagnosticChildrenListMessage(DiagnosticChildrenListMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        // The builder's MessageType replaces the type set by this().
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setIndex(builder.Index);
        this.setDeviceID(builder.DeviceID);
        this.setPosition(builder.Position);
        this.setSimulatedRouterIndex(builder.SimulatedRouterIndex);
        // A null ExpirationTime is written as zero seconds.
        this.setExpirationTime(builder.ExpirationTime == null ? Duration.ZERO : builder.ExpirationTime);
    }

    public void Parse(byte[] data) {
        // 27 is the 20-byte body plus 7 more bytes; any other length is rejected.
        if (data == null || data.length != 27) {
            throw new RuntimeException("Payload is not correct");
        }
        super.Parse(data);
    }

    public String toString() {
        Duration etime = this.getExpirationTime();
        // Each number is shown unsigned, and the device ID also as 8 hex digits; 3725 seconds
        // prints as 01:02:05.
        return String.format("Diagnostic Children list Device ID: %s (0x%08X), Index %s, Position %s, Simulated Router Index %s, Expiration Time %02d:%02d:%02d",
                Long.toUnsignedString(this.getDeviceID()), this.getDeviceID(), Long.toUnsignedString(this.getIndex()),
                Long.toUnsignedString(this.getPosition()), Long.toUnsignedString(this.getSimulatedRouterIndex()),
                etime.toHours(), etime.toMinutes()%60, etime.toSeconds()%60);
    }
}
