/*
 * Packs a 26-bit seconds timestamp and a fixed-point pulse rate into body bytes 1–5, with byte 4
 * shared: its top two bits hold the timestamp's highest bits and its low six bits hold the rate's
 * lowest. Each setter keeps the other field's bits in byte 4, so timestamp and rate can be set in
 * either order. The builder constructor sets the type and copies the builder fields. toString
 * shows the timestamp as hours, minutes and seconds.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.time.Duration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Tag average pulses per second message
 */
public class TagAveragePulsesPerSecondMessage extends TagMessage {

    /**
     * Version id
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Get timestamp as duration
     */
    public Duration getTimestamp() {
        // Any exception while decoding, such as one from BitConverter, gives Duration.ZERO instead
        // of propagating.
        try {
            byte[] value_bytes = new byte[4];
            System.arraycopy(body, 1, value_bytes, 0, 3);
            // Bits 7–6 of body[4] are shifted down to become the fourth converter byte, which
            // therefore holds only 0..3.
            value_bytes[3] = (byte)(((int)body[4] >> 6) & 3);
        
            // The value is masked to 26 bits, so the largest timestamp is 0x3FFFFFF = 67108863
            // seconds.
            return Duration.ofSeconds((long)BitConverter.toInt32(value_bytes, 0) & 0x3ffffffL);
        } catch(Exception e) {
            return Duration.ZERO;
        }
    }
    
    /**
     * Set timestamp as duration
     */
    public void setTimestamp(Duration value) {
        // A null Duration throws NullPointerException here; seconds beyond 26 bits are dropped
        // before conversion.
        byte[] value_bytes = BitConverter.getBytes((int)(value.getSeconds() & 0x3ffffffL));
        // The fourth byte's two low bits move to bits 7–6 and are merged with the rate's six bits
        // already in body[4], so the four-byte copy below does not erase them.
        value_bytes[3] = (byte)((((int)value_bytes[3] & 3) << 6) + ((int)body[4] & 0x3f)); 
        System.arraycopy(value_bytes, 0, body, 1, 4);
    }
    
    /**
     * Get average pulses per second
     */
    public float getPulsesPerSecond() {
        // Six bits from body[4] and eight from body[5] form a 14-bit number with six fraction
        // bits, covering 0 to about 255.98. For example, low bits 32 with body[5]=12 give 800,
        // which is 12.5.
        int t_val = ((int)body[4] & 0x3f) | (((int)body[5] & 0xff) << 6) & 0xffff;
        return (float)t_val / 64.0f;
    }
    
    /**
     * Set average pulses per second
     */
    public void setPulsesPerSecond(float value) {
        int t_val = ((int)(value * 64.0f)) & 0xffff;
        // Only the rate's low six bits go into body[4], and the 0xC0 mask keeps its two timestamp
        // bits; bits above 14 are dropped by the body[5] mask.
        body[4] = (byte)((byte)(body[4] & 0xC0) | (byte)(t_val & 0x3f));
        body[5] = (byte)((t_val >> 6) & 0xff);
    }    
    
    /**
     * Constructor
     */
    public TagAveragePulsesPerSecondMessage() {
        setMessageType(TagMessage.MessageTypes.AveragePulsesPerSecond);
    }
    
    /**
     * Constructor
     */
    @SuppressWarnings("empty-statement")
    public TagAveragePulsesPerSecondMessage(TagAveragePulsesPerSecondMessageBuilder builder) {
        this();
        
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setReceptionLevel(builder.ReceptionLevel);
        setTimestamp(builder.Timestamp);
        setPulsesPerSecond(builder.PulsesPerSecond);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        Duration timestamp = getTimestamp();
        
        // Hours are not wrapped, while minutes and seconds are taken modulo 60, so 3725 seconds
        // prints as 01:02:05.
        return String.format(
                "Tag %d (RSSI: %d dBm) -> Average Pulses Per Second message\r\n"
              + "\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n"
              + "\tMessage Count: %d\r\n"
              + "\tTimestamp: %02d:%02d:%02d, Average Pulses Per Second: %.2f",
                getTagID(),
                getReceptionLevel(),
                getGPIO7().toString(),
                getGPIO8().toString(),
                getGPIO9().toString(),
                getMessageCounter(),
                timestamp.toHours(),
                (timestamp.toMinutes() % 60),
                (timestamp.getSeconds() % 60),
                getPulsesPerSecond());
    }
}
