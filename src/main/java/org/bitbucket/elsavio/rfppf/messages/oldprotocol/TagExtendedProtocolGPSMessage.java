package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Body holds latitude, longitude and altitude floats at offsets 2, 6 and 10. COG and speed are
 * 16-bit counts of hundredths at offsets 14 and 16.
 */
public class TagExtendedProtocolGPSMessage extends
		TagExtendedProtocolMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Latitude
	 * @return Latitude
	 */
	public float getLatitude() {
		try {		
			return BitConverter.toSingle(this.body, 2);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Latitude
	 * @param latitude Latitude
	 */
	public void setLatitude(float latitude) {
		byte[] value_bytes = BitConverter.getBytes(latitude);
		System.arraycopy(value_bytes, 0, this.body, 2, value_bytes.length);
	}
	
	/**
	 * Longitude
	 * @return Longitude
	 */
	public float getLongitude() {
		try {		
			return BitConverter.toSingle(this.body, 6);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Longitude
	 * @param longitude Longitude
	 */
	public void setLongitude(float longitude) {
		byte[] value_bytes = BitConverter.getBytes(longitude);
		System.arraycopy(value_bytes, 0, this.body, 6, value_bytes.length);
	}
	
	/**
	 * Altitude
	 * @return Altitude
	 */
	public float getAltitude() {
		try {		
			return BitConverter.toSingle(this.body, 10);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Altitude
	 * @param altitude Altitude
	 */
	public void setAltitude(float altitude) {
		byte[] value_bytes = BitConverter.getBytes(altitude);
		System.arraycopy(value_bytes, 0, this.body, 10, value_bytes.length);
	}
	
	/**
	 * COG (steps of 0.01 degree)
	 * @return COG
	 */
	public float getCOG() {
		try {		
			// Read as unsigned hundredths, so raw 18000 gives 180.00 and the maximum is 655.35.
			// Any read failure returns 0.
			return (BitConverter.toInt16(this.body, 14) & 0xFFFF) / 100F;	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * COG (steps of 0.01 degree)
	 * @param cog COG
	 */
	public void setCOG(float cog) {
		// Scaled by 100 and truncated toward zero, so 123.456 is stored as 12345. Values up to
		// 655.35 still read back correctly because the getter masks to unsigned.
		byte[] value_bytes = BitConverter.getBytes((short)(cog * 100F));
		System.arraycopy(value_bytes, 0, this.body, 14, value_bytes.length);
	}
	
	/**
	 * Speed in Knots (steps of 0.01 Knot)
	 * @return Speed
	 */
	public float getSpeed() {
		try {		
			return (BitConverter.toInt16(this.body, 16) & 0xFFFF) / 100F;	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Speed in Knots (steps of 0.01 Knot)
	 * @param speed Speed
	 */
	public void setSpeed(float speed) {
		// Same hundredths encoding as COG, truncated, with 0 to 655.35 knots reading back
		// correctly.
		byte[] value_bytes = BitConverter.getBytes((short)(speed * 100F));
		System.arraycopy(value_bytes, 0, this.body, 16, value_bytes.length);
	}
	
	/**
	 * Creates new instance of TagExtendedProtocolGPSMessage
	 */
	public TagExtendedProtocolGPSMessage() {
		// Adds 12 to the header[0] value set by the base constructor. Keep this in step if the
		// payload size changes.
		this.header[0] += 12;
		this.setPayload(new byte[17]);
		
		this.setMessageType(MessageTypes.ExtendedProtocol);
		this.setType(ExtendedProtocolMessageTypes.GPS);
	}

	/**
	 * Creates new instance of TagExtendedProtocolGPSMessage
	 * @param builder Message builder
	 */
	public TagExtendedProtocolGPSMessage(TagExtendedProtocolGPSMessageBuilder builder) {
		this();
		
		this.setLatitude(builder.Latitude);
		this.setLongitude(builder.Longitude);
		this.setAltitude(builder.Altitude);
		this.setCOG(builder.COG);
		this.setSpeed(builder.Speed);
	}
	
	/**
	 * Returns short description of GPS message
	 * @return Short description of GPS message
	 */
	@Override
	public String toString() {
		return String.format(
				"Tag %d (RSSI: %d dBm) -> Extended protocol GPS message\r\n\tLatitude: %f, Longitude: %f, Altitude: %f, COG: %.2f, Speed: %.2f",
				this.getTagID(),
				this.getReceptionLevel(),
				this.getLatitude(),
				this.getLongitude(),
				this.getAltitude(),
				this.getCOG(),
				this.getSpeed()
				);
	}
}
