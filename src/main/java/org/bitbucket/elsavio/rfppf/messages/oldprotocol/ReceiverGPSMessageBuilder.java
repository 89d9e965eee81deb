/*
 * Position, altitude and HDOP copied into ReceiverGPSMessage by its constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverGPSMessageBuilder extends ReceiverMessageBuilder {
	public float Latitude;
	public float Longitude;
	public float Altitude;
	public byte HDOP;
}
