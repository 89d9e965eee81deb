package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2MessageBuilder;

/**
 * RF++# SI7021 Sensor V2 message builder
 */
public class SI7021SensorV2MessageBuilder extends DataSensorV2MessageBuilder {

	/**
	 * Temperature, C 
	 */
	public float Temperature;
	
	/**
	 * Humidity, % (0-100)
	 */
	public float Humidity;
	
	/**
	 * Creates SI7021 Sensor V2 message builder
	 */
	public SI7021SensorV2MessageBuilder() {
	}
}
