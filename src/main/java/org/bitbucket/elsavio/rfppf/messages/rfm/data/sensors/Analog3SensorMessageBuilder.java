/*
 * Carries the two analog readings and the battery value that Analog3SensorMessage(builder) writes,
 * each truncated to 16 bits.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * Analog3SensorMessageBuilder
 *
 */
public class Analog3SensorMessageBuilder extends DataSensorMessageBuilder {
		
	public int AnalogA;
	public int AnalogB;
	public int Battery;
}
