package org.bitbucket.elsavio.rfppf.messages.rfm.event;

/**
 * SchedulerExecutedEventV2MessageBuilder Class
 * Builder for SchedulerExecutedEventV2Messages
 * 
 */
public class SchedulerExecutedEventV2MessageBuilder extends EventMessageBuilder
{
	/** Device ID */
	public long DeviceID;
	/** Scheduler Number */
	public short SchedulerNumber;
	/** Operation Number */
	public short OperationNumber;
	/** Command */
	public short Command;
}
