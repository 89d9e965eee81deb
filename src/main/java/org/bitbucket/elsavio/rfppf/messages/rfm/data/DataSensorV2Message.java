/*
 * Second sensor message variant with its own SensorTypes table, whose codes include 0xFE and 0xFF,
 * stored in the same body byte 13. The V2 accessors mask that byte to 0–255 so the high codes
 * match, while the inherited getSensorType still uses the first table. The builder constructor
 * copies the fixed prefix and then writes the sensor type over the data-type byte.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.util.ArrayList;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DataSensorV2Message extends DataSensorMessage
{
    private static final long serialVersionUID = 1L;

    public enum SensorTypes
    {
        Unknown(0xFF),
        DS18B20(0x08),
        SI7021(0x24),
        Analog(0x26),
        GPIO(0xFE);

        private int value;

        SensorTypes (int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DataSensorV2Message.SensorTypes getSensorTypes (int typeIndex) {
            for (DataSensorV2Message.SensorTypes l: values() ) {
                if (l.value == typeIndex) {
                    return l;
                }
            }
            throw new IllegalArgumentException("Type not found");
        }

        public static boolean IsValueDefined(int typeIndex)
        {
            for (DataSensorV2Message.SensorTypes l: values() ) {
                if (l.value == typeIndex) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            // Gives the name with its decimal code, for example GPIO(254).
            return super.toString() + "(" + Integer.toString(value) + ")";
        }
    }

    public DataSensorV2Message.SensorTypes getSensorTypeV2()
    {
        if (!DataSensorV2Message.SensorTypes.IsValueDefined(body[13] & 0xFF))
            return DataSensorV2Message.SensorTypes.Unknown;
        else
            return DataSensorV2Message.SensorTypes.getSensorTypes(body[13] & 0xFF);
    }
    public void setSensorTypeV2(DataSensorV2Message.SensorTypes value)
    {
        if (!DataSensorV2Message.SensorTypes.IsValueDefined(value.getValue()))
            return;
        else
            body[13] = (byte)(value.getValue() & 0xFF);
    }

    public DataSensorV2Message()
    {
        super();
        // super() already set the type, sensor code and list; they are set again here, and the
        // list is replaced by a fresh empty one.
        setMessageType(MessageTypes.DataSensor);
        setSensorType(DataSensorMessage.SensorTypes.Unknown);
        sensorRecords = new ArrayList<SensorRecord>();
    }

    public DataSensorV2Message(DataSensorV2MessageBuilder b)
    {
        this();

        // The builder's MessageType is not applied, so the type stays DataSensor.
        setVersion(b.Version);
        setMessageNumber(b.MessageNumber);
        setRSSI(b.RSSI);
        setSenderID(b.SenderID);
        setCreatedTS(b.CreatedTS);
        setReceivedTS(b.ReceivedTS);
        // b.DataType is the field declared in DataSensorV2MessageBuilder. The next line overwrites
        // the same byte, so the sensor type wins, and b.SensorType must be non-null.
        setDataType(b.DataType);
        body[13] = (byte)(b.SensorType.getValue() & 0xFF);
    }

    public static DataSensorV2Message.SensorTypes getSensorTypeV2(byte[] data)
    {
        // Uses the same frame check as the first variant, but byte 18 is masked so codes above
        // 0x7F match this table.
        if ((data.length < 19) || (data[3] != ((byte)(RFMMessage.MessageTypes.DataSensor.getValue() & 0xFF))))
            return DataSensorV2Message.SensorTypes.Unknown;
        else if (!DataSensorV2Message.SensorTypes.IsValueDefined(data[18] & 0xFF))
            return DataSensorV2Message.SensorTypes.Unknown;
        else
            return DataSensorV2Message.SensorTypes.getSensorTypes(data[18] & 0xFF);
    }
}
