package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * RF++# SI7021 Sensor message builder
 */
public class SI7021SensorMessageBuilder extends DataSensorMessageBuilder {

	/**
	 * Temperature, C 
	 */
	public float Temperature;
	
	/**
	 * Humidity, % (0-100)
	 */
	public float Humidity;
	
	/**
	 * Creates SI7021 Sensor message builder
	 */
	public SI7021SensorMessageBuilder() {
	}
}
