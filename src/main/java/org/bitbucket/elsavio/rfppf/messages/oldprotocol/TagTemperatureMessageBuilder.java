/*
 * Holds counters, temperature in C and voltage in volts for the temperature message constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagTemperatureMessageBuilder extends TagMessageBuilder
{
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;
    public float Temperature;
    public float Voltage;


    public TagTemperatureMessageBuilder()
    {}
}
