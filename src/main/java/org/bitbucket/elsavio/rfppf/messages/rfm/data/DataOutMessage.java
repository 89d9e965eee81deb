/*
 * Outgoing message whose body is a 32-bit destination ID at bytes 0–3 followed by a variable data
 * payload. header[2] tracks the body length, and the body array is resized whenever the payload
 * changes or a longer frame is parsed.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DataOutMessage extends RFMMessage
{
    private static final long serialVersionUID = 1L;

    public long getDestinationID()
    {
        try {
            return (BitConverter.toInt32(body, 0)) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }
    public void setDestinationID(long value)
    {
        System.arraycopy(BitConverter.getBytes((int) (value & 0xFFFFFFFFL)), 0, body, 0, 4);
    }

    public byte[] getData()
    {
        if ((header[2] & 0xFF) < 5)
            return null;
        else
            return Arrays.copyOfRange(body, 4, header[2] & 0xFF);
    }
    public void setData(byte[] value)
    {
        // The length is stored as a byte and read back with & 0xFF; a 10-byte payload gives 14,
        // and null gives 4, leaving a body of just the ID.
        header[2] = (byte)((value == null ? 0 : value.length) + 4);
        body = RFPPFHelper.ReDimAndPreserve(body, header[2] & 0xFF);
        if ((header[2] & 0xFF) > 4)
            System.arraycopy(value, 0, body, 4, value.length);
    }

    public DataOutMessage()
    {
        super();
        setMessageType(MessageTypes.DataRawOut);
        header[2] = 4;
        body = new byte[header[2]];
    }

    public DataOutMessage(DataOutMessageBuilder b)
    {
        this();

        setVersion(b.Version);
        setMessageType(b.MessageType);
        setMessageNumber(b.MessageNumber);
        setDestinationID(b.DestinationID);
        setData(b.Data);
    }

    @Override
    public void Parse(byte[] data)
    {
        if ((data != null) && (data.length > 11)) {
            // Grows the length by the bytes past an 11-byte frame so the body can hold them;
            // starting from 4, a 20-byte frame raises it to 13.
            header[2] += (byte)(data.length - 11);
            body = RFPPFHelper.ReDimAndPreserve(body, header[2] & 0xFF);
        }
        super.Parse(data);
    }
}
