/*
 * Carries one flag telling whether external power is connected, stored as a single body byte where
 * any nonzero value means connected. Size 4 gives a one-byte body and a 5-byte frame, the only
 * length Parse accepts.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverPowerAlertMessage extends ReceiverMessage
{
    private static final long serialVersionUID = 1L;

    public boolean getExternalPowerConnected()
    {
        return body[0] != 0;
    }

    public void setExternalPowerConnected(boolean value)
    {
        // Writes 1 or 0, while reads treat every nonzero byte as true.
        body[0] = (byte) (value ? 1 : 0);
    }

    public ReceiverPowerAlertMessage()
    {
        setMessageType(MessageTypes.PowerAlert);
        header[0] = 4;
        body = new byte[header[0] - 3];
    }
    
    public ReceiverPowerAlertMessage(ReceiverPowerAlertMessageBuilder builder)
    {
        this();
        setMessageNumber(builder.MessageNumber);
        setExternalPowerConnected(builder.ExternalPowerConnected);
    }

    @Override
    public void Parse(byte[] data) throws Exception
    {
        if (data == null || data.length != 5)
            throw new Exception("Payload is not correct");

        super.Parse(data);
    }

    @Override
    public String toString()
    {
        return String.format("External power %s", getExternalPowerConnected() ? "connected" : "disconnected");
    }
}
