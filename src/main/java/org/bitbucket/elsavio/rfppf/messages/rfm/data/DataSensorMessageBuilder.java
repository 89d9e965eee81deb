/*
 * Redeclares DataType, hiding the inherited field, and adds a sensor type.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

public class DataSensorMessageBuilder extends DataMessageInMessageBuilder
{
    public byte DataType;
    public DataSensorMessage.SensorTypes SensorType;
}
