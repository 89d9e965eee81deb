/*
 * Holds the command, register value and register number for the tester command body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class TesterCommandMessageBuilder extends RFMMessageBuilder {
	public int Command;
	public long RegisterValue;
	public int RegisterNumber;
}
