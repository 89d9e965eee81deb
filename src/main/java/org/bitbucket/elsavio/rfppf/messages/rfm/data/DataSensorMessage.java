/*
 * Incoming sensor message that reuses body byte 13 as a sensor type code from the SensorTypes
 * table, so the sensor type and the inherited data-type setter write the same byte. The
 * constructor marks the message as DataSensor, with type Unknown and an empty record list, and
 * getSensorRecords hands out that live list. A static helper classifies a raw frame before any
 * object is built.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.util.ArrayList;
import java.util.List;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DataSensorMessage extends DataInMessage
{
    private static final long serialVersionUID = 1L;

    public enum SensorTypes
    {
        Unknown(0xFF),
        SI7021(0x24),
        BME280(0x25),
        Analog(0x26),
        Accelerometer(0x28),
        SensorGPIO(0x29),
        DS18B20(0x30),
        SensorGPIO16(0x50),
        Analog3(0x51);

        private int value;

        SensorTypes (int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants in order and throws when no code matches, so callers check
         * IsValueDefined first.
         */
        public static SensorTypes getSensorTypes (int typeIndex) {
            for (SensorTypes l: values() ) {
                if (l.value == typeIndex) {
                    return l;
                }
            }
            throw new IllegalArgumentException("Type not found");
        }

        public static boolean IsValueDefined(int typeIndex)
        {
            for (SensorTypes l: values() ) {
                if (l.value == typeIndex) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            // Gives the constant name with its decimal code, for example BME280(37).
            return super.toString() + "(" + Integer.toString(value) + ")";
        }
    }

    public SensorTypes getSensorType()
    {
        // The byte is not masked: codes up to 0x51 are positive and match, while 0xFF reads as -1
        // and reaches Unknown through the not-defined branch.
        if (!SensorTypes.IsValueDefined(body[13]))
            return SensorTypes.Unknown;
        else
            return SensorTypes.getSensorTypes(body[13]);
    }
    public void setSensorType(SensorTypes value)
    {
        if (!SensorTypes.IsValueDefined(value.getValue()))
            return;
        else
            body[13] = (byte)(value.getValue() & 0xFF);
    }

    protected List<SensorRecord> sensorRecords;
    public List<SensorRecord> getSensorRecords()
    {
        return sensorRecords;
    }

    public DataSensorMessage()
    {
        super();
        setMessageType(MessageTypes.DataSensor);
        setSensorType(SensorTypes.Unknown);
        sensorRecords = new ArrayList<SensorRecord>();
    }

    public static SensorTypes getSensorType(byte[] data)
    {
        // A null frame throws; a frame under 19 bytes or whose byte 3 is not the DataSensor type
        // gives Unknown; otherwise byte 18 is looked up.
        if ((data.length < 19) || (data[3] != ((byte)(RFMMessage.MessageTypes.DataSensor.getValue() & 0xFF))))
            return SensorTypes.Unknown;
        else if (!SensorTypes.IsValueDefined(data[18] & 0xFF))
            return SensorTypes.Unknown;
        else
            return SensorTypes.getSensorTypes(data[18] & 0xFF);
    }
}
