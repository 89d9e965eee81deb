package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

/**
 * EventMessageBuilder Class
 * Abstract builder of events messages
 * 
 */
public abstract class EventMessageBuilder extends RFMMessageBuilder{
	/**
	 * Must be non-null before building, because every setTS calls getTime on it.
	 */
	public Timestamp TS;
}
