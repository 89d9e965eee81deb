/*
 * Carries an arbitrary byte payload, with size set to 3 plus its length; the array is kept as
 * given, and an empty one reads back as null.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverTransientMessage extends ReceiverMessage
{
    private static final long serialVersionUID = 1L;

    public byte[] getTransientData()
    {
        return body != null && body.length > 0 ? body : null;
    }

    public void setTransientData(byte[] value)
    {
        body = value;
        header[0] = (byte) (3 + (body != null && body.length > 0 ? body.length : 0));
    }

    public ReceiverTransientMessage()
    {
        // The header is replaced before the type is set, since the type would otherwise land in
        // the discarded array.
        header = new byte[]{3, 0, 0};
        body = null;
        setMessageType(MessageTypes.Transient);
    }
        
    public ReceiverTransientMessage(ReceiverTransientMessageBuilder builder)
    {
        this();
        setMessageNumber(builder.MessageNumber);
        setTransientData(builder.TransientData);
    }
}
