/*
 * Abstract base for every scheduler request and response. It adds no fields of its own beyond the
 * shared status codes, and both constructors hand straight to RFMMessage. The nested enum converts
 * between the status byte carried in response bodies and named constants.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public abstract class SchedulerMessage extends RFMMessage
{	
	/**
	 * Each constant carries the numeric code written to and read from the wire.
	 */
	public enum MessageStatus
	{
        OK(0),
        SchedulerIndexError(1),
        AddresseeError(2),
        SaveError(3);
        
        
        private int value;
        
        MessageStatus(int value) 
        {
            this.value = value;
        }
        
        public int getValue()
        {
            return value;
        }       
        
        /**
         * Linear scan over the four constants. A code with no match, such as 4 or -1, throws
         * IllegalArgumentException rather than returning null.
         */
        public static MessageStatus getMessageStatus(int typeIndex)
        {
            for (MessageStatus l : values())
            {
                if (l.value == typeIndex)
                {
                    return l;
                }
            }
            
            throw new IllegalArgumentException("Type not found");
        }
        
        @Override
        public String toString()
        {
        	// Appends the code to the name, so SaveError prints as SaveError(3).
        	return (super.toString() + "(" + Integer.toString(value) + ")");
        }
	}
	
	private static final long serialVersionUID = 1L;

	public SchedulerMessage()
	{
		super();
	}
	
	public SchedulerMessage(RFMMessageBuilder builder)
	{
		super(builder);
	}
}
