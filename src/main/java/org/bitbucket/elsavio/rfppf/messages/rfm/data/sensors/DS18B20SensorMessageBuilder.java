/*
 * Holds the temperature that DS18B20SensorMessage(builder) encodes in sixteenths of a degree.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * DS18B20SensorMessageBuilder
 *
 */
public class DS18B20SensorMessageBuilder extends DataSensorMessageBuilder {
		
	public float Temperature;

}
