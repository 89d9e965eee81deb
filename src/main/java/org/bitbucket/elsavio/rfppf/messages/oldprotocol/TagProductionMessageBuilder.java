/*
 * Public alert-counter fields read by the production message's builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagProductionMessageBuilder extends TagMessageBuilder
{
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;

    public TagProductionMessageBuilder()
    {}
}
