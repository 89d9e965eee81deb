/*
 * Carries the RSSI, receiver ID and inner message read by the MeshRSSIMessage constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class MeshRSSIMessageBuilder {
	public byte RSSI;
	public int ReceiverID;
	public ReceiverMessage ReceiverMessage;
	public byte[] Body;
}
