package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Tag message whose body holds a 32-bit counter at offsets 1 to 4 and a supply voltage byte at
 * offset 5.
 */
public class TagCounterMessage extends TagMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Counter value
	 * @return Counter
	 */
	public long getCounter() {
		try {		
			// The mask reads the signed int as unsigned, so -1 comes back as 4294967295. Any read
			// failure returns 0.
			return (long)BitConverter.toInt32(this.body, 1) & 0xFFFFFFFFL;	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Counter value
	 * @param value Counter
	 */
	public void setCounter(long value) {
		// Only the low 32 bits of value are kept, so larger values wrap.
		byte[] value_bytes = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
		System.arraycopy(value_bytes, 0, this.body, 1, value_bytes.length);
	}
		
	/**
	 * Supply voltage in V (resolution 0.016V)
	 * @return Supply voltage in V
	 */
	public float getVoltage() {
		// The raw byte divided by 62.5 gives volts, so 200 reads as 3.2 V. Readings outside 1.9 to
		// 3.7 V are reported as NaN.
		float voltage = (float)(this.body[5] & 0xFF) / 62.5F;
		if (voltage > 3.7F || voltage < 1.9F) {
			voltage = Float.NaN;
		}
		return voltage;
	}
	
	/**
	 * Supply voltage in V (resolution 0.016V)
	 * @param value Supply voltage in V
	 */
	public void setVoltage(float value) {
		// An out-of-range value is stored as a zero byte, which reads back as NaN.
		if (value > 3.7F || value < 1.9F) {
			value = 0;
		}
		
		this.body[5] = (byte)((int)(value * 62.5F) & 0xFF);
	}
	
	/**
	 * Creates new instance of TagCounterMessage class
	 */
	public TagCounterMessage() {
		this.setMessageType(MessageTypes.Counter);
	}
	
	/**
	 * Creates new instance of TagCounterMessage class
	 * @param builder Counter message builder  
	 */
	public TagCounterMessage(TagCounterMessageBuilder builder) {
		this();
			
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
			
		this.setCounter(builder.Counter);
		this.setVoltage(builder.Voltage);
	}

	/**
	 * Returns short description of counter message
	 * @return Short description of counter message
	 */
	@Override
	public String toString() {
		return String.format("Tag %d (RSSI: %d dBm) -> Counter message\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n\tMessage Count: %d\r\n\tCounter: %d, Voltage: %.2f V",
				this.getTagID(),
				this.getReceptionLevel(),
				this.getGPIO7().toString(),
				this.getGPIO8().toString(),
				this.getGPIO9().toString(),
				this.getMessageCounter(),
				this.getCounter(),
				this.getVoltage());
	}
}
