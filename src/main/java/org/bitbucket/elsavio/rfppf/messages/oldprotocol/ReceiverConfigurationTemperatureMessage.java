/*
 * Configuration message with type code 0x0D and opcode 0x0B, carrying a temperature as one signed
 * data byte. Parse accepts one or two data bytes, but the getter reads only the first.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationTemperatureMessage extends ReceiverConfigurationMessage {
	
	private static final long serialVersionUID = 1L;
	
	public float getTemperature()
	{
		try {
			// With no data bytes, getData returns null, the indexing throws, and the getter
			// reports 0.
			return (float)(getData()[0]);
		} catch (Exception e) {
			return 0;
		}
	}
	public void setTemperature(float Value)
	{
		// The float is narrowed to a whole byte, so 25.7 is sent as 25.
		byte[] value_bytes = new byte[] {(byte)Value};
		setData(value_bytes);
	}

	public ReceiverConfigurationTemperatureMessage()
	{
		this.header = new byte[] {0x0A, 0x00, 0x00};
		this.body = new byte[] {0x07, 0x00, 0x00, 0x0D, 0x0B, 0x01, 0x00};
		setMessageType(MessageTypes.ReceiverMessage);
	}
	
	public ReceiverConfigurationTemperatureMessage(ReceiverConfigurationTemperatureMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setTypeCode(Params.TypeCode);
		setOpCode(Params.OpCode);
		setData(Params.Data);
		// Runs after setData, so the temperature replaces whatever the builder's Data held.
		setTemperature(Params.Temperature);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		super.Parse(data);
		
		if (this.getTypeCode() != 0x0D) throw new Exception("Wrong message TypeCode!!!");
		if (this.getOpCode() != 0x0B) throw new Exception("Wrong message OpCode!!!");
		if ((this.getDataSize() != 1)&&(this.getDataSize() != 2)) throw new Exception("Wrong message DataSize!!!");
	}
	
	@Override
	public String toString() {
		return String.format("Receiver Temperature %.2f C", getTemperature());
	}

}
