/*
 * Receiver message whose two-byte body holds the number of the message being acknowledged. The
 * constructor sizes the body as header[0] minus the three header bytes.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverAcknowledgeMessage extends ReceiverMessage {

	private static final long serialVersionUID = 1L;
	
	public int getAcknowledgeMessageNumber()
	{
		try {
			return BitConverter.toInt16(body, 0)&0xFFFF;
		} catch (Exception e) {
			return 0;
		}
	}
	public void setAcknowledgeMessageNumber(int Value)
	{
		// The value is masked to 16 bits before conversion, so 65537 is stored as 1.
		byte[] value_bytes = BitConverter.getBytes((short)(Value&0xFFFF));
		System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
	}
	

	public ReceiverAcknowledgeMessage()
	{
		setMessageType(MessageTypes.Acknowledge);
		header[0] = 5; //payload Length
		// 5 - 3 leaves a two-byte body, exactly room for the acknowledged number.
		body = new byte[header[0]-3];
	}
	
	public ReceiverAcknowledgeMessage(ReceiverAcknowledgeMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setAcknowledgeMessageNumber(Params.AcknowledgeMessageNumber);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		// Only arrays of exactly six bytes are passed on to ReceiverMessage.Parse.
		if ((data==null)||(data.length!=6)) throw new Exception("Payload is not correct"); 
		
		super.Parse(data);
	}
	
	@Override
	public String toString() {
		return String.format("Message #%d acknowledge", getAcknowledgeMessageNumber());
	}

}
