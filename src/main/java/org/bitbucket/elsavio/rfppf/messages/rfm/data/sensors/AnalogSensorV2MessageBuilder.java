package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * AnalogSensorV2MessageBuilder
 *
 */
public class AnalogSensorV2MessageBuilder extends DataSensorMessageBuilder {
		
	public float AnalogA;
	
	public float AnalogB;

}
