/*
 * Carries the two float readings that AnalogSensorV2Message(builder) writes into body as four
 * bytes each.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2MessageBuilder;

/**
 * AnalogSensorV2MessageBuilder
 *
 */
public class AnalogSensorV2MessageBuilder extends DataSensorV2MessageBuilder {
		
	public float AnalogA;
	
	public float AnalogB;

}
