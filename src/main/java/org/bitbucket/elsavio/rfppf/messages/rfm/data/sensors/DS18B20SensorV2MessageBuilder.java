package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2MessageBuilder;

/**
 * RF++# DS18B20 Sensor V2 message builder
 */
public class DS18B20SensorV2MessageBuilder extends DataSensorV2MessageBuilder {

	/**
	 * Temperature, C 
	 */
	public float Temperature;

	/**
	 * Creates DS18B20 Sensor V2 message builder
	 */
	public DS18B20SensorV2MessageBuilder() {
	}
}
