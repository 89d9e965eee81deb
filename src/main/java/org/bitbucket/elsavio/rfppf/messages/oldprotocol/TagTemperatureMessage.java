/*
 * Models a tag message that packs its values into body bytes. Bytes 1 and 2 hold the alert
 * counters. Bytes 3 and 4 hold a signed 16-bit temperature in sixteenths of a degree, low byte
 * first, and byte 5 holds a voltage. The builder constructor sets the Temperature type, then
 * writes each field through its setter.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Message sent by the tag carrying a temperature reading and a voltage.
 */
public class TagTemperatureMessage extends TagMessage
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
     * Temperature (in C).
     * @return {float}
     */
    public float getTemperature()
    {
        // The short cast sign-extends body[4]: 0x01 and 0x98 give (256+152)/16 = 25.5, and 0xFF
        // and 0xF0 give (-256+240)/16 = -1.0.
        return (((short) body[4] << 8) + (body[3] & 0xFF)) / 16.0f;
    }

    public void setTemperature(float value)
    {
        // Truncates to sixteenths and keeps 16 bits in two's complement, so -1.0 becomes 0xFFF0;
        // values beyond about -2048 to 2047.9 wrap.
        int val = ((int)(value * 16.0f) & 0xFFFF);

        body[3] = (byte) (val & 0xFF);
        body[4] = (byte) ((val >> 8) & 0xFF);
    }


    /**
     * Analog value from an external AIN pin (1.9 to 3.7 Volts).
     * @return {float}
     */
    public float getVoltage()
    {
        // One raw step is 16 mV, so raw 187 reads 2.992 V; only raw 119 to 231 fall in range.
        float voltage = ((body[5] & 0xFF) / 62.5f);

        if ((voltage > 3.7f) || (voltage < 1.9f)) voltage = Float.NaN;

        return voltage;
    }

    public void setVoltage(float value)
    {
        // Rejected input is stored as raw 0, which the getter reports as NaN; 3.0 V stores 187.
        if ((value > 3.7f) || (value < 1.9f)) value = 0.0f;

        body[5] = (byte) ((int)(value * 62.5f) & 0xFF);
    }

    /**
     * Tag initialization.
     */
    public TagTemperatureMessage()
    {
        // default values
        this.setMessageType(MessageTypes.Temperature);
    }

    public TagTemperatureMessage(TagTemperatureMessageBuilder builder)
    {
        // Counter, temperature and voltage setters write disjoint bytes (1-2, 3-4, 5), so their
        // order is free.
        this();

        this.setGPIO7(builder.GPIO7);
        this.setGPIO8(builder.GPIO8);
        this.setGPIO9(builder.GPIO9);
        this.setTagID(builder.TagID);
        this.setMessageCounter(builder.MessageCounter);
        this.setSensorAlertCounter(builder.SensorAlertCounter);
        this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        this.setReceptionLevel(builder.ReceptionLevel);
        this.setTemperature(builder.Temperature);
        this.setVoltage(builder.Voltage);
    }

    @Override
    public String toString()
    {
        String message = String.format(
                "Tag %d (RSSI: %d dBm) -> Temperature message\r\n", this.getTagID(), this.getReceptionLevel()) +
            String.format("\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n", this.getGPIO7().toString(),
                this.getGPIO8().toString(), this.getGPIO9().toString()) +
            String.format("\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d\r\n",
                this.getMessageCounter(), this.getSensorAlertCounter(), this.getAccelerometerAlertCounter()) +
            String.format("\tTemperature: %.2f C, Voltage: %.2f V",
                this.getTemperature(), this.getVoltage());

        return message;
    }
}
