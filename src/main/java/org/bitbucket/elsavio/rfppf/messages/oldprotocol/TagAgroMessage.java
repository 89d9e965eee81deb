/*
 * Maps the Agro message onto the inherited body array: value B is a 16-bit unsigned number in
 * bytes 1–2 and value A one in bytes 3–4, each low byte first, and byte 5 holds a supply voltage
 * scaled by 62.5. The builder constructor sets the type, then copies every builder field through
 * these setters, and toString prints the decoded values with the voltage to two decimals.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag Agro single message
 */
public class TagAgroMessage extends TagMessage {

    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Get Agro value A
     */
    public int getAgroValueA() {
        // Byte 4 is the high byte and byte 3 the low one, each masked so the result is 0..65535;
        // body[4]=0x12 and body[3]=0x34 give 0x1234 = 4660.
        return ((int)body[4] << 8 & 0xff00) + ((int)body[3] & 0xff);
    }
    
    /**
     * Set Agro value A
     */
    public void setAgroValueA(int value) {
        // Bits above sixteen are dropped, so 70000 reads back as 4464.
        body[4] = (byte)((value >> 8) & 0xff);
        body[3] = (byte)(value & 0xff);
    }
    
    /**
     * Get Agro value B
     */
    public int getAgroValueB() {
        return ((int)body[2] << 8 & 0xff00) + ((int)body[1] & 0xff);
    }
    
    /**
     * Set Agro value B
     */
    public void setAgroValueB(int value) {
        body[2] = (byte)((value >> 8) & 0xff);
        body[1] = (byte)(value & 0xff);
    }
    
    /**
     * Get voltage
     */
    public float getVoltage() {
        // Each step is 1/62.5 = 0.016 V, so a stored 206 reads as 3.296 V; anything outside
        // 1.9–3.7 V, including a stored 0, reads as NaN.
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
        // Out-of-range input is written as 0, which getVoltage then reports as NaN; an in-range
        // value is truncated, e.g. 3.3 V becomes 206.
        if (value > 3.7f || value < 1.9f) {
            value = 0.0f;
        }
        
        int voltage = (int)(value * 62.5F) & 0xff;
        body[5] = (byte)voltage;
    }   
    
    /**
     * Constructor
     */
    public TagAgroMessage() {
        setMessageType(TagMessage.MessageTypes.Agro);
    }
    
    /**
     * Constructor
     */
    @SuppressWarnings("empty-statement")
    public TagAgroMessage(TagAgroMessageBuilder builder) {
        this();
        
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setReceptionLevel(builder.ReceptionLevel);
        setAgroValueA(builder.AgroValueA);
        setAgroValueB(builder.AgroValueB);
        setVoltage(builder.Voltage);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format(
                "Tag %d (RSSI: %d dBm) -> Agro message\r\n"
              + "\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n"
              + "\tMessage Count: %d\r\n"
              + "\tAgro Value A: %d, Agro Value B: %d, Voltage: %.2f V",
                getTagID(),
                getReceptionLevel(),
                getGPIO7().toString(),
                getGPIO8().toString(),
                getGPIO9().toString(),
                getMessageCounter(),
                getAgroValueA(),
                getAgroValueB(),
                getVoltage());
    }
}
