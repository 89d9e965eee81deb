/*
 * Redeclares DataType, hiding the inherited field, and adds the V2 sensor type.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

public class DataSensorV2MessageBuilder extends DataMessageInMessageBuilder
{
    public byte DataType;
    public DataSensorV2Message.SensorTypes SensorType;
}
