/*
 * Holds the receiver ID and inner message that the MeshMessage constructor copies in.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class MeshMessageBuilder {
	public int ReceiverID;
	public ReceiverMessage ReceiverMessage;
}
