/*
 * Public alert-counter fields read by the GPIO 8 push-button message constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPushButtonGPIO8MessageBuilder extends TagMessageBuilder
{
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;

    public TagPushButtonGPIO8MessageBuilder()
    {}
}
