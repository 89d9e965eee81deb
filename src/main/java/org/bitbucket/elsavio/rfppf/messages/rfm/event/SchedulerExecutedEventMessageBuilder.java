package org.bitbucket.elsavio.rfppf.messages.rfm.event;

/**
 * SchedulerExecutedEventMessageBuilder Class
 * Builder for SchedulerExecutedEventMessage
 * 
 */
public class SchedulerExecutedEventMessageBuilder extends EventMessageBuilder
{
	/** Device ID */
	public long DeviceID;
	/** Scheduler Number */
	public int SchedulerNumber;
	/** Command */
	public long Command;
}
