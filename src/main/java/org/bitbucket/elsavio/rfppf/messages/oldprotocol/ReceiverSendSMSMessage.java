/*
 * Carries a phone number and a text as two length-prefixed, zero-terminated ASCII strings in a
 * variable-length body. Each setter reads the other string back, rebuilds the whole body and size
 * byte around both, and writes both again, so setting one keeps the other.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// body layout: phone length (incl. terminator), phone, 0, message length (incl. terminator), message, 0
public class ReceiverSendSMSMessage extends ReceiverMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * Copies bytes 1 up to body[0], dropping the terminator; with body[0] = 4 the range 1..3 gives
     * three characters, and a zero length gives an empty string.
     */
    public String getPhoneNumber()
    {
        return body.length > 1 ? new String(Arrays.copyOfRange(body, 1, Math.max(1, (int) body[0])), StandardCharsets.US_ASCII) : "";
    }

    public void setPhoneNumber(String value)
    {
        String msg = getMessage();
        // With phone "123" and message "hi" this is 5 + 3 + 4 = 12, giving a 9-byte body {4, '1',
        // '2', '3', 0, 3, 'h', 'i', 0} and a 13-byte frame.
        int new_len = 5 + (msg.length() > 0 ? msg.length() + 1 : 0) + (value != null && value.length() > 0 ? value.length() + 1 : 0);
        header[0] = (byte) new_len;
        body = new byte[(header[0] & 0xFF) - 3];

        body[0] = (byte) (value != null && value.length() > 0 ? value.length() + 1 : 0);
        if (body[0] > 0)
        {
            System.arraycopy(value.getBytes(StandardCharsets.US_ASCII), 0, body, 1, body[0] - 1);
            body[body[0]] = 0;
        }

        body[1 + body[0]] = (byte) (msg != null && msg.length() > 0 ? msg.length() + 1 : 0);
        if ((body[1 + body[0]] & 0xFF) > 0)
        {
            System.arraycopy(msg.getBytes(StandardCharsets.US_ASCII), 0, body, 2 + body[0], (body[1 + body[0]] & 0xFF) - 1);
            body[1 + body[0] + (body[1 + body[0]] & 0xFF)] = 0;
        }

    }

    /**
     * The text starts after the phone block and its own length byte; for the body above, start 6
     * and end 1 + 4 + 3 = 8 give "hi".
     */
    public String getMessage()
    {
        int start = 2 + body[0];
        return body.length > 3 ? new String(Arrays.copyOfRange(body, start, Math.max(start, 1 + body[0] + (body[1 + body[0]] & 0xFF))), StandardCharsets.US_ASCII) : "";
    }

    public void setMessage(String value)
    {
        String number = getPhoneNumber();
        int new_len = 5 + (value != null && value.length() > 0 ? value.length() + 1 : 0) + (number.length() > 0 ? number.length() + 1 : 0);
        header[0] = (byte) new_len;
        body = new byte[(header[0] & 0xFF) - 3];

        body[0] = (byte) (number != null && number.length() > 0 ? number.length() + 1 : 0);
        if (body[0] > 0)
        {
            System.arraycopy(number.getBytes(StandardCharsets.US_ASCII), 0, body, 1, body[0] - 1);
            body[body[0]] = 0;
        }

        body[1 + body[0]] = (byte) (value != null && value.length() > 0 ? value.length() + 1 : 0);
        if ((body[1 + body[0]] & 0xFF) > 0)
        {
            System.arraycopy(value.getBytes(StandardCharsets.US_ASCII), 0, body, 2 + body[0], (body[1 + body[0]] & 0xFF) - 1);
            body[1 + body[0] + (body[1 + body[0]] & 0xFF)] = 0;
        }
    }

    /**
     * Size 4 gives a one-byte body, so both getters return empty strings until a setter rebuilds
     * it.
     */
    public ReceiverSendSMSMessage()
    {
        setMessageType(MessageTypes.SendSMS);
        header[0] = 4;
        body = new byte[header[0] - 3];
    }

    /**
     * The phone is set first, and setMessage then reads it back and keeps it.
     */
    public ReceiverSendSMSMessage(ReceiverSendSMSMessageBuilder builder)
    {
        this();
        setMessageNumber(builder.MessageNumber);
        setPhoneNumber(builder.PhoneNumber);
        setMessage(builder.Message);
    }

    /**
     * Only the minimum length is checked here; the string layout is not validated.
     */
    @Override
    public void Parse(byte[] data) throws Exception
    {
        if (data == null || data.length < 4)
            throw new Exception("Payload is not correct");

        super.Parse(data);
    }

    @Override
    public String toString()
    {
        return String.format("Phone: %s, Message: %s", getPhoneNumber(), getMessage());
    }
}
