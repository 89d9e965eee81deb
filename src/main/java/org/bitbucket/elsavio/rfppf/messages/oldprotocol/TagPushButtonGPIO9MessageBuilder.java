/*
 * Feeds the GPIO 9 push-button message constructor; an AnalogValueB of zero keeps the alert
 * counters.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPushButtonGPIO9MessageBuilder extends TagMessageBuilder
{
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;
    public float Voltage;

    public int AnalogValue;
    public int AnalogValueB;

    public TagPushButtonGPIO9MessageBuilder()
    {}
}
