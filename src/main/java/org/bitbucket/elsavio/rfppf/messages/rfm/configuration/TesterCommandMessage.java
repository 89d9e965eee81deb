/*
 * Tester command carried in an 8-byte body: a 16-bit command at offset 0, a 32-bit register value
 * at 2 and a 16-bit register number at 6. The full frame is 15 bytes, which Parse requires before
 * the base checks. It has no toString of its own, so it prints as the hex frame from RFMMessage.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class TesterCommandMessage extends ConfigureMessage {

	private static final long serialVersionUID = 1L;
	
	public int getCommand() {
		try {
			// Masking makes the command unsigned; a decode exception yields 0.
			return BitConverter.toInt16(this.body, 0) & 0xFFFF;
		} catch (Exception ex) {
			return 0;
		}
	}
	public void setCommand(int value) {
		byte[] msg = BitConverter.getBytes(value & 0xFFFF);
		System.arraycopy(msg, 0, this.body, 0, 2);
	}
	
	public int getRegisterNumber() {
		try {
			// The register number sits after the value here, at offsets 6 and 7.
			return BitConverter.toInt16(this.body, 6) & 0xFFFF;
		} catch (Exception ex) {
			return 0;
		}
	}
	public void setRegisterNumber(int value) {
		byte[] msg = BitConverter.getBytes(value & 0xFFFF);
		System.arraycopy(msg, 0, this.body, 6, 2);
	}
	
	public long getRegisterValue() {
		try {
			// The value sits between command and register number, at offsets 2 to 5.
			return BitConverter.toInt32(this.body, 2) & 0xFFFFFFFFL;
		} catch (Exception ex) {
			return 0L;
		}
	}
	public void setRegisterValue(long value) {
		byte[] msg = BitConverter.getBytes((int)(value & 0xFFFFFFFFL));
		// Only the low 32 bits of the value are kept.
		System.arraycopy(msg, 0, this.body, 2, 4);
	}
	
	public TesterCommandMessage() {
		setMessageType(MessageTypes.ConfigTesterCommand);
		// Size byte and body length both 8, matching the base size check.
		this.header[2] = 8;
		this.body = new byte[header[2]];
	}

	public TesterCommandMessage(TesterCommandMessageBuilder builder) {
		this();
		this.setVersion(builder.Version);
		this.setMessageNumber(builder.MessageNumber);
		this.setCommand(builder.Command);
		this.setRegisterNumber(builder.RegisterNumber);
		this.setRegisterValue(builder.RegisterValue);
	}
	
	@Override
	public void Parse(byte[] data) {
		// 15 = 5 header + 8 body + 2 CRC.
		if ((data == null) || (data.length != 15)) {
			throw new RuntimeException("Payload is not correct");
		} else {
			super.Parse(data);
		}
	}
}
