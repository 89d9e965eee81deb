/*
 * Holds the three readings that BME280SensorMessage(builder) packs into body bit fields; pressure
 * is in hPa.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * BME280SensorMessageBuilder
 *
 */
public class BME280SensorMessageBuilder extends DataSensorMessageBuilder {
		
	public float Temperature;
	public float Pressure;
	public float Humidity;
}
