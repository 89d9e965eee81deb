package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Field holder for TagDistanceMessage. When applied, the alert counters keep their low byte and
 * Distance keeps its low 16 bits.
 */
public class TagDistanceMessageBuilder extends TagMessageBuilder {
	/**
	 * Sensor alert counter
	 */
	public int SensorAlertCounter;
	
	/**
	 * Accelerometer alert counter
	 */
	public int AccelerometerAlertCounter;
		
	/**
	 * Distance
	 */
	public int Distance;
	
	/**
	 * Supply voltage in V. Resolution is ~ 0.016 V
	 */
	public float Voltage;
}
