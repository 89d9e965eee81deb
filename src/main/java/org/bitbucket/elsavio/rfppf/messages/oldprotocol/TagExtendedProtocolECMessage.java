package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Body holds the EC float at offset 2 and the voltage byte at offset 6.
 */
public class TagExtendedProtocolECMessage extends TagExtendedProtocolMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * EC value
	 * @return EC value
	 */
	public float getEC() {
		try {		
			return BitConverter.toSingle(this.body, 2);	
		}
		catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * EC value
	 * @param ec EC value
	 */
	public void setEC(float ec) {
		byte[] value_bytes = BitConverter.getBytes(ec);
		System.arraycopy(value_bytes, 0, this.body, 2, value_bytes.length);
	}
	
	/**
	 * Supply voltage in V (resolution 0.016V)
	 * @return Supply voltage in V
	 */
	public float getVoltage() {
		// Uses 62.5 steps per volt, so 250 reads as 4.0 V. Readings outside 1.9 to 5.0 V become
		// NaN.
		float voltage = (float)(short)(this.body[6] & 0xFF) / 62.5F;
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
		
		this.body[6] = (byte)((int)(value * 62.5F) & 0xFF);
	}
	
	/**
	 * Creates new instance of TagExtendedProtocolECMessage
	 */
	public TagExtendedProtocolECMessage() {
		this.setPayload(new byte[6]);
		this.setMessageType(MessageTypes.ExtendedProtocol);		
		this.setType(ExtendedProtocolMessageTypes.EC);
	}
	
	/**
	 * Creates new instance of TagExtendedProtocolECMessage
	 * @param builder Message builder
	 */
	public TagExtendedProtocolECMessage(TagExtendedProtocolECMessageBuilder builder) {
		this();
		
		this.setEC(builder.EC);
		this.setVoltage(builder.Voltage);
	}

	/**
	 * Returns short description of EC message
	 * @return Short description of EC message
	 */
	@Override
	public String toString() {
		return String.format(
				"Tag %d (RSSI: %d dBm) -> Extended protocol EC message\r\n\tEC: %.2f\r\n\tVoltage: %.2f V",
				this.getTagID(),
				this.getReceptionLevel(),
				this.getEC(),
				this.getVoltage()
				);
	}
}
