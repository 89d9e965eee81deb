/*
 * Receiver message whose body is a free-text ASCII string, with header[0] kept at the body length
 * plus three.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.nio.charset.StandardCharsets;

public class ReceiverInformativeMessage extends ReceiverMessage {

	private static final long serialVersionUID = 1L;
	
	public String getMessage()
	{
		return body == null ? "" : new String(body, StandardCharsets.US_ASCII);
	}
	public void setMessage(String Value)
	{
		// Null or empty text leaves the existing body and header untouched.
		if ((Value != null) && (Value.length()>0)) {
			// Characters outside ASCII are replaced by '?' during encoding.
			body = Value.getBytes(StandardCharsets.US_ASCII);
			// The 252-byte cap keeps body length plus three within one byte, at most 255.
			if (body.length > 252) throw new IllegalArgumentException("Message is longer than 252 bytes");
			header[0] = (byte)(body.length + 3);
		}
	}
	

	public ReceiverInformativeMessage()
	{
		setMessageType(MessageTypes.InformativeMessage);
		header[0] = 0x04; //payload Length
		// The default body is a single zero byte, so getMessage returns one NUL character.
		body = new byte[header[0]-3];
	}
	
	public ReceiverInformativeMessage(ReceiverInformativeMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setMessage(Params.Message);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		if ((data==null)||(data.length<4)) throw new Exception("Payload is not correct"); 
		
		super.Parse(data);
	}
	
	@Override
	public String toString() {
		return String.format("Info: %s", getMessage());
	}

}
