/*
 * Type code, opcode and data bytes used by the configuration message constructors.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverConfigurationMessageBuilder extends ReceiverMessageBuilder {
	public byte TypeCode;
	public byte OpCode;
	public byte[] Data;
}
