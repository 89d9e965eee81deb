/*
 * Adds the timestamp written into the response body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class GetTimeResponseMessageBuilder extends RFMMessageBuilder {
	public Timestamp Time;
}
