package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Body layout: byte 1 is the sensor alert counter, byte 2 the accelerometer alert counter, bytes 3
 * to 4 the distance (low byte first) and byte 5 the voltage.
 */
public class TagDistanceMessage extends TagMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Sensor alert counter
	 * @return Sensor alert counter
	 */
	public int getSensorAlertCounter() {
		return this.body[1] & 0xFF;
	}
	
	/**
	 * Sensor alert counter
	 * @param value Sensor alert counter
	 */
	public void setSensorAlertCounter(int value) {
		// Values above 255 keep only their low byte.
		this.body[1] = (byte)(value & 0xFF);
	}
	
	/**
	 * Accelerometer alert counter
	 * @return Accelerometer alert counter
	 */
	public int getAccelerometerAlertCounter() {
		return this.body[2] & 0xFF;
	}
	
	/**
	 * Accelerometer alert counter
	 * @param value Accelerometer alert counter
	 */
	public void setAccelerometerAlertCounter(int value) {
		this.body[2] = (byte)(value & 0xFF);
	}
	
	/**
	 * Distance
	 * @return Distance
	 */
	public int getDistance() {
		// Unsigned 16-bit value with the low byte first, so body[3]=0x2C and body[4]=0x01 give
		// 300.
		return (((int)this.body[4] & 0xFF) << 8 & 0xFF00) + ((int)this.body[3] & 0xFF);
	}
	
	/**
	 * Distance
	 * @param value Distance
	 */
	public void setDistance(int value) {
		// Only the low 16 bits are stored. Higher bits are dropped.
		this.body[4] = (byte)(value >> 8 & 0xFF);
		this.body[3] = (byte)(value & 0xFF);
	}
	
	/**
	 * Supply voltage in V (resolution 0.016V)
	 * @return Supply voltage in V
	 */
	public float getVoltage() {
		// Uses 62.5 steps per volt, so 150 reads as 2.4 V. Readings outside 1.9 to 3.7 V become
		// NaN.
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
		// An out-of-range value is stored as 0 and reads back as NaN.
		if (value > 3.7F || value < 1.9F) {
			value = 0;
		}
		
		this.body[5] = (byte)((int)(value * 62.5F) & 0xFF);
	}
	
	/**
	 * Creates new instance of TagDistanceMessage class 
	 */
	public TagDistanceMessage() {
		this.setMessageType(MessageTypes.Distance);
	}
	/**
	 * Creates new instance of TagDistanceMessage class 
	 * @param builder Message builder
	 */
	public TagDistanceMessage(TagDistanceMessageBuilder builder) {
		this();
		
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
		this.setSensorAlertCounter(builder.SensorAlertCounter);
		this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
		
		this.setDistance(builder.Distance);
		this.setVoltage(builder.Voltage);
	}
	
	/**
	 * Returns short description of distance message
	 * @return Short description of distance message
	 */
	@Override
	public String toString() {
		return String.format("Tag %d (RSSI: %d dBm) -> Distance message\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n\tMessage Count: %d\r\n\tDistance: %d, Voltage: %.2f V",
				this.getTagID(),
				this.getReceptionLevel(),
				this.getGPIO7().toString(),
				this.getGPIO8().toString(),
				this.getGPIO9().toString(),
				this.getMessageCounter(),
				this.getDistance(),
				this.getVoltage());
	}
}
