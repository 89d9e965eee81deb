/*
 * Carries a text diagnostic as an RFM message whose body holds the US-ASCII bytes of the string
 * and whose header[2] holds their count. The text comes from a builder, from setMessage, or from a
 * received frame through Parse, which sizes the body before the base class reads into it.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import java.nio.charset.StandardCharsets;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DiagnosticMessage extends RFMMessage {

    private static final long serialVersionUID = 1L;
    public String getMessage()
    {
        return (body == null) ? "" : new String(body, StandardCharsets.US_ASCII);
    }

    public void setMessage(String value)
    {
        // Null or empty text is ignored and the previous body stays; US-ASCII gives one byte per
        // char, so the char count matches the body length.
        if (value != null && value.length() > 0)
        {
            body = value.getBytes(StandardCharsets.US_ASCII);
            header[2] = (byte)value.length();
        }
    }

    public DiagnosticMessage() {
        super();
        setMessageType(MessageTypes.Diagnostic);
    }

    public DiagnosticMessage(DiagnosticMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setMessage(builder.Message);
    }

    @Override
    public void Parse(byte[] data) {
        if (data == null || data.length < 7) {
            throw new RuntimeException("Payload is not correct");
        }
        if (data.length > 7) {
            // grow the body to hold the bytes beyond the 7-byte minimum
            int length = (header[2] & 0xFF) + (data.length - 7);
            // With header[2] at 0 and a 10-byte frame the body becomes 3 bytes; a total above 255
            // does not fit header[2] and is refused.
            if (length > 0xFF) {
                throw new RuntimeException("Payload is not correct");
            }
            header[2] = (byte) length;
            body = new byte[length];
        }
        super.Parse(data);
    }

    public String toString() {
        return String.format("Diagnostic message: %s", this.getMessage());
    }
}
