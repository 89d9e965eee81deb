/*
 * Plain holder of the common header values that the RFMMessage builder constructor copies.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm;

public class RFMMessageBuilder {
	public byte Version;
	public RFMMessage.MessageTypes MessageType;
	public byte MessageNumber;
}
