/*
 * Configuration message with type code 0x0D and opcode 0x0A, holding one voltage as a 16-bit
 * millivolt count in two data bytes. Parse rejects any other type code, opcode or data size.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverConfigurationVoltageMessage extends ReceiverConfigurationMessage {

	private static final long serialVersionUID = 1L;
	
	public float getVoltage()
	{
		try {
			// For example, 12500 read from the data gives 12.5 V. Any exception during conversion
			// yields 0.
			return (float)BitConverter.toInt16(getData(), 0)/1000;
		} catch (Exception e) {
			return 0;
		}
	}
	public void setVoltage(float Value)
	{
		// The value is scaled by 1000 and narrowed to short, so 12.5 V becomes 12500 and only
		// values up to 32.767 V fit.
		byte[] value_bytes = BitConverter.getBytes((short)(Value*1000));
		setData(value_bytes);
	}
	
	public ReceiverConfigurationVoltageMessage()
	{
		this.header = new byte[] {0x0B, 0x00, 0x00};
		this.body = new byte[] {0x08, 0x00, 0x00, 0x0D, 0x0A, 0x02, 0x00, 0x00};
		setMessageType(MessageTypes.ReceiverMessage);
	}
	
	public ReceiverConfigurationVoltageMessage(ReceiverConfigurationVoltageMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setTypeCode(Params.TypeCode);
		setOpCode(Params.OpCode);
		setData(Params.Data);
		setVoltage(Params.Voltage);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		super.Parse(data);
		
		if (this.getTypeCode() != 0x0D) throw new Exception("Wrong message TypeCode!!!");
		if (this.getOpCode() != 0x0A) throw new Exception("Wrong message OpCode!!!");
		if (this.getDataSize() != 2) throw new Exception("Wrong message DataSize!!!");
	}
	
	@Override
	public String toString() {
		return String.format("Receiver Voltage %.2f V", getVoltage());
	}

}
