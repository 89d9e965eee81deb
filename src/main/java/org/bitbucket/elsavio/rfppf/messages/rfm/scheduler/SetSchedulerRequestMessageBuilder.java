/*
 * Carries the values that SetSchedulerRequestMessage copies into its body. SchedulerStartTime and
 * SchedulerPeriod must be set, or the constructor fails.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class SetSchedulerRequestMessageBuilder extends RFMMessageBuilder
{
	public long DeviceID;
	public int SchedulerNumber;
	public Timestamp SchedulerStartTime;
	public Duration SchedulerPeriod;
	public long SchedulerNumberOfExecutions;
	public long Command;
}
