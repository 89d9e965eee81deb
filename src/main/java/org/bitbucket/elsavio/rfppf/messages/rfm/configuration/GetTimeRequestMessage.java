/*
 * Request for the device time, with no body and a size of 0, so its frame is the 7-byte minimum
 * the base Parse accepts. It keeps the inherited Parse, since no extra length check is needed.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class GetTimeRequestMessage extends ConfigureMessage {

	private static final long serialVersionUID = 1L;
	
	public GetTimeRequestMessage() {
		// Only the type is set; size stays 0 and body stays null, matching an empty payload.
		this.setMessageType(MessageTypes.ConfigTimestampRequest);
	}

	/**
	 * Unlike the no-argument constructor, the type comes from builder.MessageType, which must be
	 * non-null.
	 */
	public GetTimeRequestMessage(RFMMessageBuilder builder) {
		super(builder);
	}
	
	@Override
	public String toString() {
		return "Get Time Request";
	}


}
