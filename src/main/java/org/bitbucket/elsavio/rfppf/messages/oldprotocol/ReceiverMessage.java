/*
 * Models one frame of the receiver protocol: a three-byte header of size, type code and message
 * number, a type-specific body, and a trailing checksum byte. Subclasses fix the type and body
 * length in their constructors and access fields at body offsets. GetBytes joins header, body and
 * checksum for sending, and Parse checks an incoming frame before adopting its header and body.
 * The nested enums map wire codes to names and back.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class ReceiverMessage extends ProtocolMessage
{
    private static final long serialVersionUID = 1L;

    public enum MessageTypes
    {
        Unknown(0xEE),
        StayAlive(0),
        TagDataMessages(1),
        Acknowledge(2),
        GPIO(3),
        ReceiverArm(4),
        ReceiverDisarm(5),
        ReceiverAlert(6),
        BatteryAlert(7),
        PowerAlert(8),
        SendSMS(9),
        ModemVoltage(10),
        GPS(0x1C),
        GPSBlock(0x1D),
        ModbusMeter(0x1E),
        Weight(0x1F),
        Transient(0xCC),
        InformativeMessage(0xFF),
        ReceiverMessage(0xAA);

        private int value;

        MessageTypes(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static MessageTypes getMessageType(int typeIndex)
        {
            for (MessageTypes l : MessageTypes.values())
            {
                if (l.value == typeIndex)
                    return l;
            }
            throw new IllegalArgumentException("Type not found");
        }

        public static boolean IsValueDefined(int typeIndex)
        {
            for (MessageTypes l : MessageTypes.values())
            {
                if (l.value == typeIndex)
                    return true;
            }
            return false;
        }

        @Override
        public String toString()
        {
            return super.toString() + "(" + Integer.toString(value) + ")";
        }
    }

    public enum GPIOStatus
    {
        Unknown(-1),
        Inactive(0),
        Active(1);

        private int value;

        GPIOStatus(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static GPIOStatus getGPIOStatus(int typeIndex)
        {
            for (GPIOStatus l : GPIOStatus.values())
            {
                if (l.value == typeIndex)
                    return l;
            }
            throw new IllegalArgumentException("Type not found");
        }

        public static boolean IsValueDefined(int typeIndex)
        {
            for (GPIOStatus l : GPIOStatus.values())
            {
                if (l.value == typeIndex)
                    return true;
            }
            return false;
        }

        @Override
        public String toString()
        {
            return super.toString() + "(" + Integer.toString(value) + ")";
        }
    }

    /**
     * Header is [size, type code, message number]; size counts header plus body but not the
     * checksum, so the default 4 matches this one-byte body.
     */
    protected byte[] header = new byte[]{0x04, 0, 0};
    protected byte[] body = new byte[]{0};

    public int getSize()
    {
        return header[0] & 0xFF;
    }

    /**
     * The size byte is left out of the checksum; only type, number and body are passed to
     * CalculateCS.
     */
    public byte getChecksum()
    {
        return RFPPFHelper.CalculateCS(RFPPFHelper.AppendArray(Arrays.copyOfRange(header, 1, header.length), body));
    }

    /**
     * Masks the signed byte to 0..255 before lookup; an unlisted code yields Unknown rather than
     * the exception getMessageType would throw.
     */
    public MessageTypes getMessageType()
    {
        return MessageTypes.IsValueDefined((int) header[1] & 0xFF) ? MessageTypes.getMessageType((int) header[1] & 0xFF) : MessageTypes.Unknown;
    }

    public void setMessageType(MessageTypes value)
    {
        header[1] = (byte) (value.getValue() & 0xFF);
    }

    public int getMessageNumber()
    {
        return (int) header[2] & 0xFF;
    }

    public void setMessageNumber(int value)
    {
        header[2] = (byte) (value & 0xFF);
    }

    @Override
    public byte[] GetBytes()
    {
        byte[] res = RFPPFHelper.AppendArray(header, body);
        return RFPPFHelper.AppendArray(res, new byte[]{getChecksum()});
    }

    protected static byte generatedMessageNumber = 0;

    /**
     * Returns the shared counter, then advances it; as a byte it wraps from 127 to -128, which
     * setMessageNumber stores as 0x80 after masking.
     */
    public static byte GenerateMessageNumber()
    {
        return generatedMessageNumber++;
    }

    public ReceiverMessage()
    {
        setMessageType(MessageTypes.Unknown);
    }

    public ReceiverMessage(ReceiverMessageBuilder builder)
    {
        this();
        setMessageNumber(builder.MessageNumber);
    }

    /**
     * Checks run in order: minimum length, then the checksum of bytes 1..n-2 against the last
     * byte, then size against n-1. The type byte is copied as received, not compared with the
     * subclass's type.
     */
    @Override
    public void Parse(byte[] data) throws Exception
    {
        if (data == null || data.length < 4)
            throw new RuntimeException("Wrong array passed (Length < 4)!!!");

        if (RFPPFHelper.CalculateCS(Arrays.copyOfRange(data, 1, data.length - 1)) != data[data.length - 1])
            throw new Exception("Wrong CRC checksum");

        // The header is overwritten before the size check, so a frame that fails that check still
        // leaves its header in this object.
        System.arraycopy(data, 0, header, 0, 3);

        if (getSize() != data.length - 1)
            throw new Exception("Payload size mismatch to message size");

        // For a 5-byte frame {4, t, n, b, cs} the body becomes just b.
        body = Arrays.copyOfRange(data, 3, data.length - 1);
    }
}
