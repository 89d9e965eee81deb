/*
 * Wraps an arbitrary byte payload as a diagnostic binary RFM message whose body length is kept in
 * header[2]. The payload comes from a builder, from setData, or from a received frame through
 * Parse, which resizes the body before the base class reads into it; toString prints the payload
 * as hex.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DiagnosticBinaryMessage extends RFMMessage {

    private static final long serialVersionUID = 1L;
    /**
     * Returns a copy, so callers cannot change the body through the returned array.
     */
    public byte[] getData()
    {
        return body.clone();
    }

    public void setData(byte[] value)
    {
        // Null or empty input is ignored and the previous body stays; a non-empty array is stored
        // as given, not copied.
        if (value != null && value.length > 0) {
            body = value;
            header[2] = (byte) (value == null ? 0 : value.length);
        }
    }

    public DiagnosticBinaryMessage() {
        super();
        setMessageType(MessageTypes.DiagnosticBinary);
    }

    public DiagnosticBinaryMessage(DiagnosticBinaryMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setData(builder.Data);
    }

    @Override
    public void Parse(byte[] data) {
        if (data == null || data.length < 7) {
            throw new RuntimeException("Payload is not correct");
        }
        if (data.length > 7) {
            // grow the body to hold the bytes beyond the 7-byte minimum
            int length = (header[2] & 0xFF) + (data.length - 7);
            // With header[2] at 3 and a 12-byte frame, length is 3 + 5 = 8; a total above 255
            // cannot fit the one-byte header[2] and is rejected.
            if (length > 0xFF) {
                throw new RuntimeException("Payload is not correct");
            }
            header[2] = (byte) length;
            body = new byte[length];
        }
        super.Parse(data);
    }

    public String toString() {
        return String.format("Diagnostic binary: %s",
                RFPPFHelper.ByteArrayToHexString(this.getData()));
    }
}
