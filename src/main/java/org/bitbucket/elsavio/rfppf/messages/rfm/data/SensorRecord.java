/*
 * Holds one key/value/units reading tied back to the sensor message it came from, and its toString
 * produces a log line.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.text.SimpleDateFormat;

public class SensorRecord
{
    private DataSensorMessage SensorMessage;
    public DataSensorMessage getSensorMessage()
    {
        return SensorMessage;
    }
    public void setSensorMessage(DataSensorMessage value)
    {
        SensorMessage = value;
    }

    private String Key;
    public String getKey()
    {
        return Key;
    }
    public void setKey(String value)
    {
        Key = value;
    }

    private String Value;
    public String getValue()
    {
        return Value;
    }
    public void setValue(String value)
    {
        Value = value;
    }

    private String Units;
    public String getUnits()
    {
        return Units;
    }
    public void setUnits(String value)
    {
        Units = value;
    }

    public SensorRecord(DataSensorMessage sensorMessage, String key, String value, String units)
    {
        setSensorMessage(sensorMessage);
        setKey(key);
        setValue(value);
        setUnits(units);
    }

    @Override
    public String toString()
    {
        // Formats the created and received times as HH:mm:ss in the default zone, the first-table
        // sensor type name, RSSI as a signed decimal and the sender ID as at least four hex
        // digits. Value and units are joined without a space, and SensorMessage must be non-null.
        return String.format("%s - %s %s %d: 0x%04X -> %s : %s%s",
                new SimpleDateFormat("HH:mm:ss").format(SensorMessage.getCreatedTS()),
                new SimpleDateFormat("HH:mm:ss").format(SensorMessage.getReceivedTS()),
                SensorMessage.getSensorType().name(), SensorMessage.getRSSI(), SensorMessage.getSenderID(), Key, Value, Units);
    }
}
