/*
 * Adds the acknowledged message number to the common receiver builder fields.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverAcknowledgeMessageBuilder extends ReceiverMessageBuilder {

	public int AcknowledgeMessageNumber;
	
}
