/*
 * Holds the device ID, register number and status; a null status is written as OK.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class SetRegisterResponseMessageBuilder extends RFMMessageBuilder {
	public long DeviceID;
	public int RegisterNumber;
	public ConfigureMessage.MessageStatus Status;
}
