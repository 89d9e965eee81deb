/*
 * Configuration message with type code 0x0D and opcode 0x10. Its four data bytes carry two
 * millivolt values, each a signed 16-bit number stored low byte first. Getters divide a copy of
 * the data by 1000; setters patch the copy and write it back through setData.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationExternalVoltageMessage extends ReceiverConfigurationMessage {

	private static final long serialVersionUID = 1L;
	
	public float getExternalVoltage(){
		byte[] data = this.getData();
		// The high byte is sign-extended. For example, bytes 0x88, 0x13 give 0x1388 = 5000, which
		// is returned as 5.0 V.
		int t_voltage = ((int)data[1]<<8)+(data[0]&0xFF);
		return (float)t_voltage/1000;
	}
	public void setExternalVoltage(float Voltage){
		byte[] data = this.getData();
		// The cast truncates toward zero, so 5.0 V becomes 5000. Only the low 16 bits are stored,
		// so a round trip holds only for -32.768..32.767 V.
		int t_voltage = (int)(Voltage*1000);

		data[1] = (byte)((t_voltage>>8)&0xFF);
		data[0] = (byte)(t_voltage&0xFF);
		
		// This write-back is needed because getData returns a copy; without it the change is lost.
		this.setData(data);
	}

	public float getExternalVoltage2(){
		byte[] data = this.getData();
		int t_voltage = ((int)data[3]<<8)+(data[2]&0xFF);
		return (float)t_voltage/1000;
	}
	public void setExternalVoltage2(float Voltage){
		byte[] data = this.getData();
		int t_voltage = (int)(Voltage*1000);

		data[3] = (byte)((t_voltage>>8)&0xFF);
		data[2] = (byte)(t_voltage&0xFF);
		
		this.setData(data);
	}
	
	public ReceiverConfigurationExternalVoltageMessage()
	{
		this.header = new byte[] {0x0D, 0x00, 0x00};
		this.body = new byte[] {0x0A, 0x00, 0x00, 0x0D, 0x10, 0x04, 0x00, 0x00, 0x00, 0x00};
		setMessageType(MessageTypes.ReceiverMessage);
	}
	
	public ReceiverConfigurationExternalVoltageMessage(ReceiverConfigurationExternalVoltageMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setTypeCode(Params.TypeCode);
		setOpCode(Params.OpCode);
		setData(Params.Data);
		// The voltages are applied after setData, so they overwrite the first four builder data
		// bytes.
		setExternalVoltage(Params.ExternalVoltage);
		setExternalVoltage2(Params.ExternalVoltage2);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		super.Parse(data);
		
		if (this.getTypeCode() != 0x0D) throw new Exception("Wrong message TypeCode!!!");
		if (this.getOpCode() != 0x10) throw new Exception("Wrong message OpCode!!!");
		if (this.getDataSize() != 4) throw new Exception("Wrong message DataSize!!!");
	}
	
	@Override
	public String toString() {
		return String.format("Receiver External Voltage %.2f V, External Voltage 2 %.2f V", getExternalVoltage(), getExternalVoltage2());
	}

}
