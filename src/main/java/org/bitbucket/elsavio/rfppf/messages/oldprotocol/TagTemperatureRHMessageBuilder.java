/*
 * Holds temperature in C, humidity in percent and voltage in volts for the TemperatureRH
 * constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagTemperatureRHMessageBuilder extends TagMessageBuilder
{
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;
    public float Temperature;
    public float Humidity;
    public float Voltage;

    public TagTemperatureRHMessageBuilder()
    {}
}
