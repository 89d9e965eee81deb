package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Body holds four floats at offsets 2, 6, 10 and 14 (temperature, humidity, pressure, CO2) and a
 * voltage byte at offset 18.
 */
public class TagExtendedProtocolCO2Message extends
		TagExtendedProtocolMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Temperature in Celsius degrees
	 * @return Temperature in Celsius degrees
	 */
	public float getTemperature() {
		// A read failure returns 0, which cannot be told apart from a real zero reading.
		try {		
			return BitConverter.toSingle(this.body, 2);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Temperature in Celsius degrees
	 * @param temperature Temperature in Celsius degrees
	 */
	public void setTemperature(float temperature) {
		byte[] value_bytes = BitConverter.getBytes(temperature);
		System.arraycopy(value_bytes, 0, this.body, 2, value_bytes.length);
	}
	
	/**
	 * Humidity in %
	 * @return  Humidity in %
	 */
	public float getHumidity() {
		try {		
			return BitConverter.toSingle(this.body, 6);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Humidity in %
	 * @param humidity Humidity in %
	 */
	public void setHumidity(float humidity) {
		byte[] value_bytes = BitConverter.getBytes(humidity);
		System.arraycopy(value_bytes, 0, this.body, 6, value_bytes.length);
	}
	
	/**
	 * Pressure in hPa
	 * @return Pressure in hPa
	 */
	public float getPressure() {
		try {		
			return BitConverter.toSingle(this.body, 10);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Pressure in hPa
	 * @param pressure Pressure in hPa
	 */
	public void setPressure(float pressure) {
		byte[] value_bytes = BitConverter.getBytes(pressure);
		System.arraycopy(value_bytes, 0, this.body, 10, value_bytes.length);
	}
	
	/**
	 * CO2 concentration in %
	 * @return CO2 concentration in %
	 */
	public float getCO2Concentration() {
		try {		
			return BitConverter.toSingle(this.body, 14);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * CO2 concentration in %
	 * @param co2concentration CO2 concentration in %
	 */
	public void setCO2Concentration(float co2concentration) {
		byte[] value_bytes = BitConverter.getBytes(co2concentration);
		System.arraycopy(value_bytes, 0, this.body, 14, value_bytes.length);
	}
	
	/**
	 * Supply voltage in V (resolution 0.016V)
	 * @return Supply voltage in V
	 */
	public float getVoltage() {
		// After masking, the short cast leaves the value unchanged, so byte 200 reads as 3.2 V.
		// The accepted range here is 1.9 to 5.0 V. Anything else becomes NaN.
		float voltage = (float)(short)(this.body[18] & 0xFF) / 62.5F;
		if (voltage > 5.0F || voltage < 1.9F) {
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
		if (value > 5.0F || value < 1.9F) {
			value = 0;
		}
		
		this.body[18] = (byte)((int)(value * 62.5F) & 0xFF);
	}
	
	/**
	 * Creates new instance of TagExtendedProtocolCO2Message
	 */
	public TagExtendedProtocolCO2Message() {
		// Adds 13 to the header[0] value set by the base constructor. Keep this in step if the
		// payload size changes.
		this.header[0] += 13;
		this.setPayload(new byte[18]);
			
		this.setMessageType(MessageTypes.ExtendedProtocol);
		this.setType(ExtendedProtocolMessageTypes.CO2);
	}

	/**
	 * Creates new instance of TagExtendedProtocolCO2Message
	 * @param builder Message builder
	 */
	public TagExtendedProtocolCO2Message(TagExtendedProtocolCO2MessageBuilder builder) {
		this();
		this.setTemperature(builder.Temperature);
		this.setHumidity(builder.Humidity);
		this.setPressure(builder.Pressure);
		this.setCO2Concentration(builder.CO2Concentration);	
		this.setVoltage(builder.Voltage);	
	}
	
	/**
	 * Parses raw message
	 * @param data Raw message
	 * @throws Exception
	 */
	@Override
	public void Parse(byte[] data) throws Exception {
		// Only frames of exactly 26 bytes are accepted.
		if (data == null || data.length != 26) {
			throw new Exception("Payload is not correct");
		}
		
		super.Parse(data);
	}
	
	/**
	 * Returns short description of CO2 message
	 * @return Short description of CO2 message
	 */
	@Override
	public String toString() {
		return String.format(
				"Tag %d (RSSI: %d dBm) -> Extended protocol CO2 message:\r\n\tTemperature: %.2f C, Humidity: %.2f %%, Pressure: %.2f hPa, CO2 concentration: %.2f %%, Voltage: %.2f V",
				this.getTagID(),
				this.getReceptionLevel(),				
				this.getTemperature(),
				this.getHumidity(),
				this.getPressure(),
				this.getCO2Concentration(),
				this.getVoltage()
				);
	}
}
