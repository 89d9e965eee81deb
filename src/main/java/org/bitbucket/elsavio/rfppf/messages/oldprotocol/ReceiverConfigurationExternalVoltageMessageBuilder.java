/*
 * Presets type code 0x0D, opcode 0x10 and four zeroed data bytes, so only the two voltages need
 * setting.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationExternalVoltageMessageBuilder extends ReceiverConfigurationMessageBuilder {
	
	public ReceiverConfigurationExternalVoltageMessageBuilder(){
		this.TypeCode = 0x0D;
		this.OpCode = 0x10;
		this.Data = new byte[4];
	}

	public float ExternalVoltage;
	public float ExternalVoltage2;
}
