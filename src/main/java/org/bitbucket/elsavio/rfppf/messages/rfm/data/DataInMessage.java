/*
 * Base for incoming messages whose 14-byte body starts with a fixed prefix: RSSI at byte 0, a
 * 32-bit sender ID at bytes 1–4, created and received times as 32-bit seconds at 5–8 and 9–12, and
 * a data-type byte at 13. Each accessor reads or writes its own slice of the inherited body
 * through BitConverter, and subclasses place their payload after byte 13.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public abstract class DataInMessage extends RFMMessage
{
    private static final long serialVersionUID = 1L;

    public byte getRSSI()
    {
        return body[0];
    }
    public void setRSSI(byte value)
    {
        body[0] = value;
    }

    public long getSenderID()
    {
        try {
            // The mask reads the stored int as unsigned, so -1 becomes 4294967295; a failed
            // conversion gives 0.
            return (BitConverter.toInt32(body, 1)) & 0xFFFFFFFFL;
        } catch (Exception e) {
            return 0;
        }
    }
    public void setSenderID(long value)
    {
        System.arraycopy(BitConverter.getBytes((int) (value & 0xFFFFFFFFL)), 0, body, 1, 4);
    }

    public Timestamp getCreatedTS()
    {
        try {
            // Only whole seconds are kept, so 1500 ms is stored as 1 and reads back as 1000 ms; a
            // failed read gives the epoch.
            return new Timestamp((BitConverter.toInt32(body, 5) & 0xFFFFFFFFL) * 1000);
        } catch (Exception e) {
            return new Timestamp(0);
        }
    }
    public void setCreatedTS(Timestamp value)
    {
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int) (ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 5, msg.length);
    }

    public Timestamp getReceivedTS()
    {
        try {
            return new Timestamp((BitConverter.toInt32(body, 9) & 0xFFFFFFFFL) * 1000);
        } catch (Exception e) {
            return new Timestamp(0);
        }
    }
    public void setReceivedTS(Timestamp value)
    {
        long ts = value.getTime() / 1000;
        byte[] msg = BitConverter.getBytes((int) (ts & 0xFFFFFFFFL));
        System.arraycopy(msg, 0, body, 9, msg.length);
    }

    public byte getDataType()
    {
        return body[13];
    }
    public void setDataType(byte value)
    {
        body[13] = value;
    }

    public DataInMessage()
    {
        super();
        // header[2] is the body length, and the body array is sized from it, so the two must stay
        // in step.
        header[2] = 14; // length
        body = new byte[header[2]];
    }

    public DataInMessage(DataMessageInMessageBuilder b)
    {
        this();

        setVersion(b.Version);
        setMessageType(b.MessageType);
        setMessageNumber(b.MessageNumber);
        setRSSI(b.RSSI);
        setSenderID(b.SenderID);
        // Both timestamps in the builder must be non-null, as the setters call getTime on them.
        setCreatedTS(b.CreatedTS);
        setReceivedTS(b.ReceivedTS);
        setDataType(b.DataType);
    }

    @Override
    public void Parse(byte[] data)
    {
        // 21 is 7 bytes beyond the 14-byte body; a null or shorter frame throws before the base
        // parser runs.
        if ((data == null) || (data.length < 21))
            throw new RuntimeException("Payload is not correct");
        else {
            super.Parse(data);
        }
    }
}
