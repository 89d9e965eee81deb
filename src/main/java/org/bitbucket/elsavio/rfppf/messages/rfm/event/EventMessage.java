package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

/**
 * EventMessage Class
 */
public abstract class EventMessage extends RFMMessage
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns TimeStamp
	 */
	public abstract Timestamp getTS();

	/**
	 * Sets Time Stamp
	 * 
	 * @param timeStamp
	 */
	public abstract void setTS(Timestamp timeStamp);
}
