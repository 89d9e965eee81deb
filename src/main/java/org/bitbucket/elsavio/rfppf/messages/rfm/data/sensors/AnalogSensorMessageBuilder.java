/*
 * Carries the two analog readings that AnalogSensorMessage(builder) writes into body, each
 * truncated to its low 16 bits.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

/**
 * AnalogSensorMessageBuilder
 *
 */
public class AnalogSensorMessageBuilder extends DataSensorMessageBuilder {
		
	public int AnalogA;
	
	public int AnalogB;

}
