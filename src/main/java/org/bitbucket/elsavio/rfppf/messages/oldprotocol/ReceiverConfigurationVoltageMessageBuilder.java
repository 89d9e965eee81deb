/*
 * Presets type code 0x0D, opcode 0x0A and two zeroed data bytes for the voltage.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationVoltageMessageBuilder extends ReceiverConfigurationMessageBuilder {
	
	public ReceiverConfigurationVoltageMessageBuilder()
	{
		this.TypeCode = 0x0D;
		this.OpCode = 0x0A;
		this.Data = new byte[2];
	}

	public float Voltage;
}
