/*
 * Carries a text error description as a protocol message whose wire form is just the description
 * encoded as US-ASCII, with no length prefix or terminator; Parse decodes the whole array back
 * into the description.
 */
package org.bitbucket.elsavio.rfppf.messages;

import java.nio.charset.StandardCharsets;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;

/**
 * Error Message
 *
 */
public class ErrorMessage extends ProtocolMessage {
	
	private static final long serialVersionUID = 1L;
	
	private String Description;
	
	public String getDescription(){
		
		return Description;
		
	}
	
	public void setDescription(String description){
		
		Description = description;
	}
	
	public ErrorMessage(){
		
	}
	
	public ErrorMessage(String description){
		
		setDescription(description);
	
	}

	@Override
	public byte[] GetBytes() {
		
		// The description must be set first, because the no-argument constructor leaves it null.
		return Description.getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public void Parse(byte[] data) {
		
		setDescription(new String(data, StandardCharsets.US_ASCII));
		
	}

}
