/*
 * Stores the recalibration variant of the angle message in the inherited body array. Sensor and
 * accelerometer alert counts take bytes 1 and 2 as unsigned values, and the X, Y and Z
 * accelerometer readings take bytes 3 to 5 as signed bytes. A message is created with only its
 * AngleCalibrationRecalibration type set, or from a builder whose fields are then pushed through
 * the setters. toString renders the result.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag angle calibration recalibration message
 */
public class TagAngleCalibrationRecalibrationMessage extends TagMessage {

    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Get sensor alert counter
     */
    public int getSensorAlertCounter() {
        // The mask turns the signed byte into 0..255; a stored (byte)0xFF reads as 255 rather than
        // -1.
        return (int)body[1] & 0xff;
    }
    
    /**
     * Set sensor alert counter
     */
    public void setSensorAlertCounter(int value) {
        // Only the low byte is stored, so 257 becomes 1.
        body[1] = (byte)(value & 0xff);
    }
    
    /**
     * Get accelerometer alert counter
     */
    public int getAccelerometerAlertCounter() {
        return (int)body[2] & 0xff;
    }
    
    /**
     * Set accelerometer alert counter
     */
    public void setAccelerometerAlertCounter(int value) {
        body[2] = (byte)(value & 0xff);
    }    
    
    /**
     * Get accelerometer X
     */
    public byte getAccelerometerX() {
        // There is no 0xff mask here, so the value stays signed; 0x80 reads as -128.
        return body[3];
    }
    
    /**
     * Set accelerometer X
     */
    public void setAccelerometerX(byte value) {
        body[3] = value;
    }
    
    /**
     * Get accelerometer Y
     */
    public byte getAccelerometerY() {
        return body[4];
    }
    
    /**
     * Set accelerometer Y
     */
    public void setAccelerometerY(byte value) {
        body[4] = value;
    }
    
    
    /**
     * Get accelerometer Z
     */
    public byte getAccelerometerZ() {
        return body[5];
    }
    
    /**
     * Set accelerometer Z
     */
    public void setAccelerometerZ(byte value) {
        // The raw byte goes straight into body[5], so the caller picks its sign and scale.
        body[5] = value;
    }
    
    /**
     * Constructor
     */
    public TagAngleCalibrationRecalibrationMessage() {
        setMessageType(TagMessage.MessageTypes.AngleCalibrationRecalibration);
    }
    
    /**
     * Constructor
     */
    @SuppressWarnings("empty-statement")
    public TagAngleCalibrationRecalibrationMessage(TagAngleCalibrationRecalibrationMessageBuilder builder) {
        // The type is set first by this(), and then each builder field is written; int counters
        // above 255 wrap through their setters.
        this();
        
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setSensorAlertCounter(builder.SensorAlertCounter);
        setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        setReceptionLevel(builder.ReceptionLevel);
        setAccelerometerX(builder.AccelerometerX);
        setAccelerometerY(builder.AccelerometerY);
        setAccelerometerZ(builder.AccelerometerZ);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The axis getters return bytes, so %d shows them between -128 and 127, while the counters
        // show 0..255.
        return String.format(
                "Tag %d (RSSI: %d dBm) -> Angle calibration recalibration message\r\n"
              + "\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n"
              + "\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d\r\n"
              + "\tAccelerometer X: %d, Accelerometer Y: %d, Accelerometer Z: %d",
                getTagID(),
                getReceptionLevel(),
                getGPIO7().toString(),
                getGPIO8().toString(),
                getGPIO9().toString(),
                getMessageCounter(),
                getSensorAlertCounter(),
                getAccelerometerAlertCounter(),
                getAccelerometerX(),
                getAccelerometerY(),
                getAccelerometerZ());
    }
}
