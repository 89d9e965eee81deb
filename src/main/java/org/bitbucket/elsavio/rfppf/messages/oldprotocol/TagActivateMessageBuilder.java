package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag activate message builder
 */
public class TagActivateMessageBuilder extends TagMessageBuilder
{
    /**
     * Sensor alert counter
     */
    public int SensorAlertCounter;
    
    /**
     * Accelerometer alert counter
     */
    public int AccelerometerAlertCounter;
    
    /**
     * Activator
     */
    public int Activator;
}
