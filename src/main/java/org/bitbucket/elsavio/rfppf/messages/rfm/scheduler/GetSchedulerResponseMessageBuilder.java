/*
 * Carries the values that GetSchedulerResponseMessage copies into its body. Status,
 * SchedulerStartTime and SchedulerPeriod must be set, because the constructor calls methods on
 * each of them.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class GetSchedulerResponseMessageBuilder extends RFMMessageBuilder
{
	public long DeviceID;
	public int SchedulerNumber;
	public SchedulerMessage.MessageStatus Status;
	public Timestamp SchedulerStartTime;
	public Duration SchedulerPeriod;
	public long SchedulerNumberOfExecutions;
	public long Command;
}
