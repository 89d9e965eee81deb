/*
 * Reply to a register write, carried in a 7-byte body: 32-bit device ID at offset 0, 16-bit
 * register number at 4 and a status byte at 6. The full frame is 14 bytes, which Parse requires
 * before the base checks. Numeric getters return 0 when decoding fails, while the status getter
 * throws on unknown codes.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class SetRegisterResponseMessage extends ConfigureMessage {

	private static final long serialVersionUID = 1L;
	
	public long getDeviceLongID() {
		try {
			// Masking makes the ID unsigned; a decode exception yields 0.
			return BitConverter.toInt32(this.body, 0) & 0xFFFFFFFFL;
		} catch (Exception ex) {
			return 0L;
		}
	}
	public void setDeviceLongID(long value) {
		byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
		System.arraycopy(msg, 0, this.body, 0, 4);
		
	}
	
	public int getRegisterNumber() {
		try {
			return BitConverter.toInt16(this.body, 4) & 0xFFFF;
		} catch (Exception ex) {
			return 0;
		}
	}
	public void setRegisterNumber(int value) {
		// Encodes as an int and copies only its first two encoded bytes to offsets 4 and 5.
		byte[] msg = BitConverter.getBytes(value & 0xFFFF);
		System.arraycopy(msg, 0, this.body, 4, 2);
	}
	
	public MessageStatus getStatus() {
		// The status follows directly after the register number; a byte outside 0 to 2 throws
		// IllegalArgumentException.
		return MessageStatus.getMessageStatus(this.body[6]);
	}
	public void setStatus(MessageStatus value) {
		this.body[6] = (byte)((value.getValue()) & 0xFF);
	}
	
	public SetRegisterResponseMessage() {
		setMessageType(MessageTypes.ConfigRegisterSetResponse);
		// Size byte and body length both 7, matching the base size check.
		this.header[2] = 7;
		this.body = new byte[header[2]];
	}

	public SetRegisterResponseMessage(SetRegisterResponseMessageBuilder builder) {
		this();
		this.setVersion(builder.Version);
		this.setMessageNumber(builder.MessageNumber);
		this.setDeviceLongID(builder.DeviceID);
		this.setRegisterNumber(builder.RegisterNumber);
		// A builder with no status is written as OK.
		this.setStatus((builder.Status == null ? MessageStatus.OK : builder.Status));
	}
	
	@Override
	public void Parse(byte[] data) {
		// 14 = 5 header + 7 body + 2 CRC.
		if ((data == null) || (data.length != 14)) {
			throw new RuntimeException("Payload is not correct");
		} else {
			super.Parse(data);
		}
	}
	
	@Override
	public String toString() {
		return String.format("Set Register Response Device ID: %s (0x%08X), Register: %d, Status: %s", Long.toUnsignedString(getDeviceLongID()), getDeviceLongID(), getRegisterNumber(), getStatus().toString());
	}
}
