/*
 * Request to read one register of a device, carried in a 6-byte body: a 32-bit device ID at offset
 * 0 and a 16-bit register number at offset 4. The full frame is therefore 13 bytes, which Parse
 * requires before the base checks run. Accessors decode through BitConverter and mask results so
 * they read as unsigned.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class GetRegisterRequestMessage extends ConfigureMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Masking widens the signed int to unsigned, so a stored -1 reads as 4294967295; any decode
	 * exception yields 0.
	 */
	public long getDeviceLongID() {
		try {
			return BitConverter.toInt32(this.body, 0) & 0xFFFFFFFFL;
		} catch (Exception ex) {
			return 0L;
		}
	}
	public void setDeviceLongID(long value) {
		// Only the low 32 bits of the value are kept before encoding.
		byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
		System.arraycopy(msg, 0, this.body, 0, 4);
	}
	
	public int getRegisterNumber() {
		try {
			// Masking with 0xFFFF turns a stored -1 into 65535; a decode exception yields 0.
			return BitConverter.toInt16(this.body, 4) & 0xFFFF;
		} catch (Exception ex) {
			return 0;
		}
	}
	public void setRegisterNumber(int value) {
		// The value is encoded as an int and only its first two encoded bytes are copied into
		// offsets 4 and 5.
		byte[] msg = BitConverter.getBytes(value & 0xFFFF);
		System.arraycopy(msg, 0, this.body, 4, 2);
	}
	
	public GetRegisterRequestMessage() {
		setMessageType(MessageTypes.ConfigRegisterGetRequest);
		// Size byte and body length must agree, because Parse checks one and GetBytes writes the
		// other.
		this.header[2] = 6;
		this.body = new byte[this.header[2]];
	}

	public GetRegisterRequestMessage(GetRegisterRequestMessageBuilder builder) {
		// The default constructor runs first so the body exists before the setters write into it,
		// and it fixes the type regardless of builder.MessageType.
		this();
		this.setVersion(builder.Version);
		this.setMessageNumber(builder.MessageNumber);
		this.setDeviceLongID(builder.DeviceID);
		this.setRegisterNumber(builder.RegisterNumber);
	}
	
	@Override
	public void Parse(byte[] data) {
		// 13 = 5 header + 6 body + 2 CRC; other lengths are rejected before the base parse.
		if ((data == null) || (data.length != 13)) {
			throw new RuntimeException("Payload is not correct");
		} else {
			super.Parse(data);
		}
	}
	
	@Override
	public String toString() {
		return String.format("Get Register Request Device ID: %s (0x%08X), Register: %d", Long.toUnsignedString(getDeviceLongID()), getDeviceLongID(), getRegisterNumber());
	}
}
