/*
 * Presets type code 0x0D, opcode 0x0B and one data byte for the temperature.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationTemperatureMessageBuilder extends ReceiverConfigurationMessageBuilder {
	
	public ReceiverConfigurationTemperatureMessageBuilder()
	{
		this.TypeCode = 0x0D;
		this.OpCode = 0x0B;
		this.Data = new byte[1];
	}

	public float Temperature;
}
