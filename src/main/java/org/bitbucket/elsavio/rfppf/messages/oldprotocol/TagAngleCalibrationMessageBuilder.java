package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag angle calibration message builder
 */
public class TagAngleCalibrationMessageBuilder extends TagMessageBuilder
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
     * Accelerometer X
     */
    public byte AccelerometerX;
    
    /**
     * Accelerometer Y
     */
    public byte AccelerometerY;
    
    
    /**
     * Accelerometer Z
     */
    public byte AccelerometerZ;
}
