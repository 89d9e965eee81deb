package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * GPIO sensor data message builder
 */
public class GPIOSensorMessageBuilder extends DataSensorMessageBuilder {

	/**
	 * GPIO pin IO0-IO7 trigger mask
	 */
	public byte TriggerMask;
	
	/**
	 * GPIO pin IO0-IO7 values mask
	 */
	public byte ValueMask;
	
	/**
	 * Creates GPIO sensor data message builder
	 */	
	public GPIOSensorMessageBuilder() {
	}	
}
