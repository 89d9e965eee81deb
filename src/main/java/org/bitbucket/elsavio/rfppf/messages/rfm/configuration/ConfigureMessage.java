/*
 * Base for configuration messages, adding the status codes that the register responses carry in
 * their bodies. Its constructors only pass through to RFMMessage, so the message type stays
 * Unknown until a subclass or builder sets it.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public abstract class ConfigureMessage extends RFMMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Status codes stored as one body byte by the register response messages.
	 */
	public static enum MessageStatus {
		OK(0),
		RegisterNumberError(1),
		AddresseeError(2);

		private int value;
	    private MessageStatus(int value) {
	        this.value = value;
	    }
	    public int getValue() {
	    	return value;
	    }
	    
	    /**
	     * Linear search over the codes; any value other than 0, 1 or 2 throws
	     * IllegalArgumentException.
	     */
	    public static MessageStatus getMessageStatus(int typeIndex) {
	    	for (MessageStatus l : MessageStatus.values()) {
	            if (l.value == typeIndex) return l;
	        }
	        throw new IllegalArgumentException("Type not found");
	    }
	    
	    @Override
	    public String toString() {
	    	return super.toString() + "(" + Integer.toString(value) + ")";
	    }
	};
	
	/**
	 * Leaves the type as Unknown, the value RFMMessage's default constructor set.
	 */
	public ConfigureMessage() {
		
	}
	
	public ConfigureMessage(RFMMessageBuilder builder) {
		super(builder);
	}
}
