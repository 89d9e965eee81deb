/*
 * Incoming message that carries raw bytes after the 14-byte DataInMessage prefix. header[2] holds
 * the prefix plus payload length, and setData resizes the body to match.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class DataRawInMessage extends DataInMessage
{
    private static final long serialVersionUID = 1L;

    public byte[] getData()
    {
        // Below 15 there is no payload byte, so null is returned rather than an empty array.
        if ((header[2] & 0xFF) < 15)
            return null;
        else
            return Arrays.copyOfRange(body, 14, header[2] & 0xFF);
    }
    public void setData(byte[] value)
    {
        header[2] = (byte)((value == null ? 0 : value.length) + 14);
        body = RFPPFHelper.ReDimAndPreserve(body, header[2] & 0xFF);
        if ((header[2] & 0xFF) > 14)
            System.arraycopy(value, 0, body, 14, value.length);
    }

    public DataRawInMessage()
    {
        super();
        setMessageType(MessageTypes.DataRawIn);
        header[2] = 14;
        body = new byte[header[2]];
    }

    public DataRawInMessage(DataRawInMessageBuilder b)
    {
        this();

        setVersion(b.Version);
        setMessageType(b.MessageType);
        setMessageNumber(b.MessageNumber);
        setRSSI(b.RSSI);
        setSenderID(b.SenderID);
        setCreatedTS(b.CreatedTS);
        setReceivedTS(b.ReceivedTS);
        setDataType(b.DataType);
        setData(b.Data);
    }

    @Override
    public void Parse(byte[] data)
    {
        if ((data != null) && (data.length > 21)) {
            // A frame longer than 21 bytes carries payload; for example, 30 bytes raises the
            // length from 14 to 23 before the base check and parse.
            header[2] += (byte)(data.length - 21);
            body = RFPPFHelper.ReDimAndPreserve(body, header[2] & 0xFF);
        }
        super.Parse(data);
    }
}
