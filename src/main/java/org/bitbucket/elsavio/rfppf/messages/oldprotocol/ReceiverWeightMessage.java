/*
 * Carries one float weight in a four-byte body; size 7 gives a body of 7 - 3 = 4 bytes and an
 * 8-byte frame, the only length Parse accepts. A failed decode reads as 0, and the setter
 * overwrites the body in place.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverWeightMessage extends ReceiverMessage
{
    private static final long serialVersionUID = 1L;

    public float getWeight()
    {
        try
        {
            return BitConverter.toSingle(body, 0);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    
    public void setWeight(float weight)
    {        
        byte value_bytes[] = BitConverter.getBytes(weight);
        System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
    }

    public ReceiverWeightMessage()
    {
        setMessageType(MessageTypes.Weight);
        header[0] = 7;
        body = new byte[header[0] - 3];
    }
    
    /**
     * this() must run first so setWeight has a four-byte body to write into.
     */
    public ReceiverWeightMessage(ReceiverWeightMessageBuilder builder)
    {
        this();        
        setMessageNumber(builder.MessageNumber);
        setWeight(builder.Weight);
    }
    
    @Override
    public void Parse(byte[] data) throws Exception
    {
        if (data == null || data.length != 8)
            throw new Exception("Payload is not correct");

        super.Parse(data);
    }
    
    @Override
    public String toString()
    {
        return String.format("Weight: %.2f", getWeight());
    }
}
