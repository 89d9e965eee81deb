/*
 * Adds alert counters and voltage for TagPeriodicMessage's builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPeriodicMessageBuilder extends TagMessageBuilder {
	public int SensorAlertCounter;
	public int AccelerometerAlertCounter;
	public float Voltage;
}
