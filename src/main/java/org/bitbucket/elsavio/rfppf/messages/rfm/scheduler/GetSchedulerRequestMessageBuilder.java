/*
 * Plain holder for the values that GetSchedulerRequestMessage's builder constructor copies into
 * its body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class GetSchedulerRequestMessageBuilder extends RFMMessageBuilder
{
	public long DeviceID;
	public int SchedulerNumber;
}
