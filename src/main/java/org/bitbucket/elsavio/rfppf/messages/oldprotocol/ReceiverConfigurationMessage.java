/*
 * Receiver message whose body holds the payload size at byte 0, type code at 3, opcode at 4, data
 * size at 5, and data from byte 6 on. setData keeps the size bytes and header[0] consistent with
 * the body length, and subclasses read and write their values through it.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class ReceiverConfigurationMessage extends ReceiverMessage {

	private static final long serialVersionUID = 1L;

	public int getPayloadSize()
	{
		return body[0];
	}
	
	public byte getTypeCode()
	{
		return body[3];
	}
	public void setTypeCode(byte Value)
	{
		body[3] = Value;
	}
	
	public byte getOpCode()
	{
		return body[4];
	}
	public void setOpCode(byte Value)
	{
		body[4] = Value;
	}

	public int getDataSize()
	{
		return body[5];
	}

	public byte[] getData(){
		// Returns a copy, or null when the body has no data bytes.
		return (body != null) && (body.length>6) ? Arrays.copyOfRange(body, 6, body.length) : null;
	}
	public void setData(byte[] Value) {
		// For example, two data bytes give an 8-byte body with body[0]=8, header[0]=11 and
		// body[5]=2. Null or empty data leaves a 6-byte body with size 0 and nothing copied.
		body = RFPPFHelper.ReDimAndPreserve(body, 6+(((Value != null) && (Value.length>0))?Value.length:0));
		body[0] = (byte) body.length;
		header[0] = (byte) (body[0]+3);
		body[5] = (byte)(body.length - 6);
		if (body[5]>0) System.arraycopy(Value, 0, body, 6, Value.length);
	}

	public ReceiverConfigurationMessage()
	{
		this.header = new byte[] {0x09, 0x00, 0x00};
		this.body = new byte[] {0x06, 0x00, 0x00, 0x00, 0x00, 0x00};
		setMessageType(MessageTypes.ReceiverMessage);
	}
	
	public ReceiverConfigurationMessage(ReceiverConfigurationMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setTypeCode(Params.TypeCode);
		setOpCode(Params.OpCode);
		setData(Params.Data);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		if ((data==null)||(data.length<4)) throw new Exception("Payload is not correct"); 
		
		super.Parse(data);
	}
	
}
