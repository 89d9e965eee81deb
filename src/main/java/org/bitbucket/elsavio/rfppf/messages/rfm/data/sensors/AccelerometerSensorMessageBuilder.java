/*
 * Holds the orientation that AccelerometerSensorMessage(builder) writes after the inherited data
 * sensor fields.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

public class AccelerometerSensorMessageBuilder extends DataSensorMessageBuilder {
	
	public AccelerometerSensorMessage.Orientations Orientation;
}
