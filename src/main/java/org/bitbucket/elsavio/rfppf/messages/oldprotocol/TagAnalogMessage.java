/*
 * Holds two 16-bit unsigned analog readings and a voltage in the inherited body array: value B in
 * bytes 1–2 and the main analog value in bytes 3–4, each low byte first, and the voltage in byte 5
 * as volts times 62.5. The builder constructor sets the Analog type and then writes each builder
 * field through its setter. toString shows both readings and the voltage to two decimals.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag analog message
 */
public class TagAnalogMessage extends TagMessage {

    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Get analog value
     */
    public int getAnalogValue() {
        // Byte 4 is shifted up as the high byte and byte 3 added as the low byte; body[4]=0x03 and
        // body[3]=0xE8 give 1000.
        return ((int)body[4] << 8 & 0xff00) + ((int)body[3] & 0xff);
    }
    
    /**
     * Set analog value
     */
    public void setAnalogValue(int value) {
        // The two writes touch different indexes, so their order does not matter; any bits above
        // sixteen are lost.
        body[4] = (byte)((value >> 8) & 0xff);
        body[3] = (byte)(value & 0xff);
    }
    
    /**
     * Get analog value B
     */
    public int getAnalogValueB() {
        return ((int)body[2] << 8 & 0xff00) + ((int)body[1] & 0xff);
    }
    
    /**
     * Set analog value B
     */
    public void setAnalogValueB(int value) {
        body[2] = (byte)((value >> 8) & 0xff);
        body[1] = (byte)(value & 0xff);
    }
    
    /**
     * Get voltage
     */
    public float getVoltage() {
        // Only stored bytes 119 to 231 fall inside the 1.9–3.7 V window (119/62.5 = 1.904 V,
        // 231/62.5 = 3.696 V); any other byte yields NaN.
        float voltage = (float)((int)body[5] & 0xff) / 62.5F;
        if (voltage > 3.7f || voltage < 1.9f) {
            voltage = Float.NaN;
        }
        return voltage;
    }
    
    /**
     * Set voltage
     */
    public void setVoltage(float value) {
        // A value out of range becomes 0 before scaling, so the stored byte is 0 and getVoltage
        // returns NaN for it.
        if (value > 3.7f || value < 1.9f) {
            value = 0.0f;
        }
        
        int voltage = (int)(value * 62.5F) & 0xff;
        body[5] = (byte)voltage;
    }   
    
    /**
     * Constructor
     */
    public TagAnalogMessage() {
        setMessageType(TagMessage.MessageTypes.Analog);
    }
    
    /**
     * Constructor
     */
    @SuppressWarnings("empty-statement")
    public TagAnalogMessage(TagAnalogMessageBuilder builder) {
        this();
        
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setReceptionLevel(builder.ReceptionLevel);
        setAnalogValue(builder.AnalogValue);
        setAnalogValueB(builder.AnalogValueB);
        setVoltage(builder.Voltage);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format(
                "Tag %d (RSSI: %d dBm) -> Analog message\r\n"
              + "\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n"
              + "\tMessage Count: %d\r\n"
              + "\tAnalog Value: %d, Analog Value B: %d, Voltage: %.2f V",
                getTagID(),
                getReceptionLevel(),
                getGPIO7().toString(),
                getGPIO8().toString(),
                getGPIO9().toString(),
                getMessageCounter(),
                getAnalogValue(),
                getAnalogValueB(),
                getVoltage());
    }
}
