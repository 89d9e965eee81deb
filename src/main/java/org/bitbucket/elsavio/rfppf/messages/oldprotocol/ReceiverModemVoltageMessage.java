/*
 * Carries one float modem voltage in a four-byte body: size 7 gives 7 - 3 = 4 body bytes and an
 * 8-byte frame, which is the only length Parse accepts. The getter returns 0 when decoding throws,
 * and the setter overwrites the body in place.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverModemVoltageMessage extends ReceiverMessage
{
    private static final long serialVersionUID = 1L;

    public float getModemVoltage()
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
    
    public void setModemVoltage(float voltage)
    {        
        byte value_bytes[] = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
    }
   
    public ReceiverModemVoltageMessage()
    {
        setMessageType(MessageTypes.ModemVoltage);
        header[0] = 7;
        body = new byte[header[0] - 3];
    }
    
    /**
     * this() must run first so the setter has the four-byte body to write into.
     */
    public ReceiverModemVoltageMessage(ReceiverModemVoltageMessageBuilder builder)
    {
        this();        
        setMessageNumber(builder.MessageNumber);
        setModemVoltage(builder.ModemVoltage);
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
        return String.format("Modem Voltage %.2f V", getModemVoltage());
    }
}
