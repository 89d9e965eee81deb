/*
 * Reads and writes the activate message's fields as single unsigned bytes at fixed positions of
 * the inherited body array, one getter and setter per field, while GPIO, tag ID, message counter
 * and reception level are handled by TagMessage. A message is built either empty, with only its
 * type set, or from a TagActivateMessageBuilder whose public fields are copied in through these
 * same setters. toString reads all fields back into a multi-line text.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag activate message
 */
public class TagActivateMessage extends TagMessage {

    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Get sensor alert counter
     */
    public int getSensorAlertCounter() {
        // Masking with 0xff undoes sign extension, so the count is returned as 0..255; a stored
        // (byte)0xC8 gives 200, not -56.
        return (int)body[1] & 0xff;
    }
    
    /**
     * Set sensor alert counter
     */
    public void setSensorAlertCounter(int value) {
        // Only the low eight bits are kept, so 300 is stored as 44 and -1 as 255.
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
     * Activator
     */
    public int getActivator() {
        return (int)body[3] & 0xFF;
    }
    
    /**
     * Activator
     */
    public void setActivator(int value) {
        body[3] = (byte)(value & 0xff);
    }
    
    /**
     * Constructor
     */
    public TagActivateMessage() {
        setMessageType(TagMessage.MessageTypes.Activate);
    }
    
    /**
     * Constructor
     */
    @SuppressWarnings("empty-statement")
    public TagActivateMessage(TagActivateMessageBuilder builder) {
        // this() runs first so the message type is set before the builder's values are written;
        // each builder int is then cut to one byte by its setter.
        this();
        
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setSensorAlertCounter(builder.SensorAlertCounter);
        setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        setReceptionLevel(builder.ReceptionLevel);
        setActivator(builder.Activator);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format(
                "Tag %d (RSSI: %d dBm) -> Activate message\r\n"
              + "\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n"
              + "\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d\r\n"
              + "\tReceiver #: %d",
                getTagID(),
                getReceptionLevel(),
                getGPIO7().toString(),
                getGPIO8().toString(),
                getGPIO9().toString(),
                getMessageCounter(),
                getSensorAlertCounter(),
                getAccelerometerAlertCounter(),
                getActivator());
    }
}
