/*
 * Fields read by the GPIOSensorV2Message builder constructor; a null Timestamp there becomes epoch
 * zero.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2MessageBuilder;

public class GPIOSensorV2MessageBuilder extends DataSensorV2MessageBuilder {

	public byte IO;
	public byte Value;
	public Timestamp Timestamp;
	
	public GPIOSensorV2MessageBuilder() {
	}	
}
