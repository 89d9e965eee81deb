/*
 * Holds the device ID, register number, value and status for the response constructor; a null
 * status is written as OK.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class GetRegisterResponseMessageBuilder extends RFMMessageBuilder {
	public long DeviceID;
	public int RegisterNumber;
	public long RegisterValue;
	public ConfigureMessage.MessageStatus Status;
}
