package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Message sent by the tag every time GPIO 9 is pulled down (the alert/notification button is pressed).
 */
public class TagPushButtonGPIO9Message extends TagMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * Number of times sensor condition has generated an alert/notification.
     * @return
     */
    public int getSensorAlertCounter() { return body[1] & 0xFF; }
    public void setSensorAlertCounter(int value) { body[1] = (byte)(value & 0xFF); }

    /**
     * Number of times accelerometer has generated an alert/notification.
     * @return
     */
    public int getAccelerometerAlertCounter() { return body[2] & 0xFF; }
    public void setAccelerometerAlertCounter(int value) { body[2] = (byte)(value & 0xFF); }

    /**
     * Analog value stored in body bytes 3 and 4.
     * @return
     */
    public int getAnalogValue() { return ((body[4] & 0xFF) << 8) + (body[3] & 0xFF); }
    /**
     * Unsigned 16-bit little-endian value, with body byte 3 low and byte 4 high; bits above 16 are
     * dropped. Example: 1000 = 0x03E8 gives body[3] = 0xE8, body[4] = 0x03.
     */
    public void setAnalogValue(int value)
    {
        body[4] = (byte) ((value >> 8) & 0xFF);
        body[3] = (byte) (value & 0xFF);
    }

    /**
     * Second analog value, stored in body bytes 1 and 2.
     * @return
     */
    public int getAnalogValueB() { return ((body[2] & 0xFF) << 8) + (body[1] & 0xFF); }
    /**
     * Writes the same bytes 1 and 2 as the alert counter setters, so it replaces both counters.
     */
    public void setAnalogValueB(int value)
    {
        body[2] = (byte) ((value >> 8) & 0xFF);
        body[1] = (byte) (value & 0xFF);
    }

    /**
     * Analog value from an external AIN pin (1.9 to 3.7 V, NaN otherwise).
     * @return {float}
     */
    public float getVoltage()
    {
        // One step is 1/62.5 = 0.016 V, so raw 200 reads as 3.20 V; only raw 119 to 231 fall
        // inside 1.9 to 3.7 V.
        float voltage = (body[5] & 0xFF) / 62.5f;

        if ((voltage > 3.7f) || (voltage < 1.9f)) voltage = Float.NaN;

        return voltage;
    }

    public void setVoltage(float value)
    {
        // Out-of-range input stores 0, which the getter reports as NaN.
        if ((value > 3.7f) || (value < 1.9f)) value = 0.0f;

        body[5] = (byte) ((int)(value * 62.5f) & 0xFF);
    }

    /**
     * Tag initialization.
     */
    public TagPushButtonGPIO9Message()
    {
        // default values
        this.setMessageType(MessageTypes.PushButtonGPIO9);
    }

    public TagPushButtonGPIO9Message(TagPushButtonGPIO9MessageBuilder builder)
    {
        this();

        this.setGPIO7(builder.GPIO7);
        this.setGPIO8(builder.GPIO8);
        this.setGPIO9(builder.GPIO9);
        this.setTagID(builder.TagID);
        this.setMessageCounter(builder.MessageCounter);
        this.setSensorAlertCounter(builder.SensorAlertCounter);
        this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        this.setReceptionLevel(builder.ReceptionLevel);
        // The counters are written above, before this point, so a non-zero AnalogValueB written
        // next replaces them.
        this.setAnalogValue(builder.AnalogValue);
        // Analog value B shares body bytes 1 and 2 with the alert counters
        if (builder.AnalogValueB != 0) this.setAnalogValueB(builder.AnalogValueB);
        this.setVoltage(builder.Voltage);
    }

    @Override
    public String toString()
    {
        // Both counters and Analog Value B are read from bytes 1 and 2, so they print the same two
        // bytes two ways.
        String message = String.format(
                "Tag %d (RSSI: %d dBm) -> PushButtonGPIO9 message\r\n", this.getTagID(), this.getReceptionLevel()) +
            String.format("\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n", this.getGPIO7().toString(),
                this.getGPIO8().toString(), this.getGPIO9().toString()) +
            String.format("\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d\r\n",
                this.getMessageCounter(), this.getSensorAlertCounter(), this.getAccelerometerAlertCounter()) +
            String.format("\tAnalog Value: %d, Analog Value B: %d, Voltage: %.2f V",
                this.getAnalogValue(), this.getAnalogValueB(), this.getVoltage())
            ;

        return message;
    }
}
