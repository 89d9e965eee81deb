/*
 * Reply to a register read, carried in an 11-byte body: 32-bit device ID at offset 0, 16-bit
 * register number at 4, 32-bit register value at 6 and a status byte at 10. The full frame is 18
 * bytes, which Parse requires before the base checks. Numeric getters mask to unsigned and return
 * 0 when decoding fails, while the status getter throws on unknown codes.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class GetRegisterResponseMessage extends ConfigureMessage {

	private static final long serialVersionUID = 1L;
	
	public long getDeviceLongID() {
		try {
			// A decode exception, such as a body too short for offset 0 to 3, yields 0.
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
		// The value is encoded as an int and only its first two encoded bytes land at offsets 4
		// and 5.
		byte[] msg = BitConverter.getBytes(value & 0xFFFF);
		System.arraycopy(msg, 0, this.body, 4, 2);
	}
	
	public long getRegisterValue() {
		try {
			// The value occupies offsets 6 to 9, and masking makes it unsigned, e.g. stored -2
			// reads as 4294967294.
			return BitConverter.toInt32(this.body, 6) & 0xFFFFFFFFL;
		} catch (Exception ex) {
			return 0L;
		}
	}
	public void setRegisterValue(long value) {
		// Values above 32 bits are truncated to their low 32 bits.
		byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
		System.arraycopy(msg, 0, this.body, 6, 4);
	}
	
	public MessageStatus getStatus() {
		// Not wrapped in try/catch, so a status byte outside 0 to 2 throws
		// IllegalArgumentException.
		return MessageStatus.getMessageStatus(this.body[10]);
	}
	public void setStatus(MessageStatus value) {
		this.body[10] = (byte)((value.getValue()) & 0xFF);
	}
	
	public GetRegisterResponseMessage() {
		setMessageType(MessageTypes.ConfigRegisterGetResponse);
		// Size byte and body length both 11, matching the size check in the base Parse.
		this.header[2] = 11;
		this.body = new byte[header[2]];
	}

	public GetRegisterResponseMessage(GetRegisterResponseMessageBuilder builder) {
		this();
		this.setVersion(builder.Version);
		this.setMessageNumber(builder.MessageNumber);
		this.setDeviceLongID(builder.DeviceID);
		this.setRegisterNumber(builder.RegisterNumber);
		this.setRegisterValue(builder.RegisterValue);
		// A builder with no status is written as OK.
		this.setStatus((builder.Status == null ? MessageStatus.OK : builder.Status));
	}
	
	@Override
	public void Parse(byte[] data) {
		// 18 = 5 header + 11 body + 2 CRC.
		if ((data == null) || (data.length != 18)) {
			throw new RuntimeException("Payload is not correct");
		} else {
			super.Parse(data);
		}
	}
	
	@Override
	public String toString() {
		return String.format("Get Register Response Device ID: %s (0x%08X), Register: %d, Value: %s (0x%08X), Status: %s", Long.toUnsignedString(getDeviceLongID()), getDeviceLongID(), getRegisterNumber(), Long.toUnsignedString(getRegisterValue()), getRegisterValue(), getStatus().toString());
	}
	
}
