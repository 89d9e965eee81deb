package org.bitbucket.elsavio.rfppf.messages.rfm.event;

/**
 * ErrorEventMessageBuilder Class
 * Builder for ErrorEventMessage
 * 
 */
public class ErrorEventMessageBuilder extends EventMessageBuilder
{
	/** Device Long ID */
	public long DeviceLongID;
	/** Error Code */
	public int ErrorCode;
}
