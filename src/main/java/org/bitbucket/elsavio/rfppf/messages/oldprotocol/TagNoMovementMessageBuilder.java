/*
 * Same extra inputs as the movement builder, consumed by TagNoMovementMessage's constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagNoMovementMessageBuilder extends TagMessageBuilder {
	public int SensorAlertCounter;
	public int AccelerometerAlertCounter;
	public byte AccelerometerX;
	public byte AccelerometerY;
	public byte AccelerometerZ;
}
