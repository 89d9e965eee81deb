package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessageBuilder;

public class GPIOSensorV2MessageBuilder extends DataSensorMessageBuilder {

	public byte IO;
	public byte Value;
	public Timestamp Timestamp;
	
	public GPIOSensorV2MessageBuilder() {
	}	
}
