package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * GPIO16 sensor data message builder
 */
public class GPIO16SensorMessageBuilder extends DataSensorMessageBuilder {

	/**
	 * GPIO pin IO0-IO15 trigger mask
	 */
	public int TriggerMask;
	
	/**
	 * GPIO pin IO0-IO15 values mask
	 */
	public int ValueMask;
	
	/**
	 * Creates GPIO16 sensor data message builder
	 */	
	public GPIO16SensorMessageBuilder() {
	}	
}
