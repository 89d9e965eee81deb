package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Message sent by the tag every time GPIO 8 is pulled down (the wakeup button is pressed).
 */
public class TagPushButtonGPIO8Message extends TagMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * Number of times sensor condition has generated an alert/notification.
     * @return
     */
    public int getSensorAlertCounter() { return body[1] & 0xFF; }
    /**
     * The value is masked to one byte, so counts above 255 wrap: 256 reads back as 0.
     */
    public void setSensorAlertCounter(int value) { body[1] = (byte)(value & 0xFF); }

    /**
     * Number of times accelerometer has generated an alert/notification.
     * @return
     */
    public int getAccelerometerAlertCounter() { return body[2] & 0xFF; }
    public void setAccelerometerAlertCounter(int value) { body[2] = (byte)(value & 0xFF); }

    /**
     * Tag initialization.
     */
    public TagPushButtonGPIO8Message()
    {
        // default values
        this.setMessageType(MessageTypes.PushButtonGPIO8);
    }

    public TagPushButtonGPIO8Message(TagPushButtonGPIO8MessageBuilder builder)
    {
        // The type is always PushButtonGPIO8, because the no-argument constructor runs before any
        // builder field is applied.
        this();

        this.setGPIO7(builder.GPIO7);
        this.setGPIO8(builder.GPIO8);
        this.setGPIO9(builder.GPIO9);
        this.setTagID(builder.TagID);
        this.setMessageCounter(builder.MessageCounter);
        this.setSensorAlertCounter(builder.SensorAlertCounter);
        this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        this.setReceptionLevel(builder.ReceptionLevel);
    }

    @Override
    public String toString()
    {
        // Output spans three CRLF-separated lines with no line break after the last one.
        String message = String.format(
                "Tag %d (RSSI: %d dBm) -> PushButtonGPIO8 message\r\n", this.getTagID(), this.getReceptionLevel()) +
            String.format("\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n", this.getGPIO7().toString(),
                this.getGPIO8().toString(), this.getGPIO9().toString()) +
            String.format("\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d",
                this.getMessageCounter(), this.getSensorAlertCounter(), this.getAccelerometerAlertCounter())
            ;

        return message;
    }
}
