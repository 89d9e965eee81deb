/*
 * Defines the common gateway frame: a type byte, a body whose layout each subclass owns, and a
 * trailing checksum byte over type and body. GetBytes builds that frame on demand, so the checksum
 * follows the current fields; Parse reverses it by verifying the checksum, copying the type byte
 * and replacing the body. Subclasses set type and body size in their constructors and check frame
 * length before calling Parse.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

/**
 * General gateway message from/to gateway
 */
public class GatewayMessage extends ProtocolMessage{
	private static final long serialVersionUID = 1L;

	public enum MessageTypes {
		Unknown(0),
		Acknowledge(1),
		WhoIAm(2),
		RPCRequest(3),
		RPCResponse(4),
		SendSMS(5);
		
		private int value;
		
		private MessageTypes(int value) {
		    this.value = value;
		}
		
		public int getValue() { return value; }
		
		public static MessageTypes getMessageType(int typeIndex){
		    for(MessageTypes l : MessageTypes.values()){
		    	if(l.value == typeIndex) return l;
		    }
		    throw new IllegalArgumentException("Type not found");
		}
		
		public static boolean IsValueDefined(int typeIndex){
		    for(MessageTypes l : MessageTypes.values()){
		    	if(l.value == typeIndex) return true;
		    }
		    return false;
		}
		
		@Override
		public String toString() {
			return super.toString() + "(" + Integer.toString(value) + ")";
		}
	}
	
	protected byte[] header = new byte[] { (byte) 0xFF };
	protected byte[] body = new byte[0];
	
	public byte getChecksum() {
		return RFPPFHelper.CalculateCS(RFPPFHelper.AppendArray(header, body));
	}
	public MessageTypes getMessageType() {
		// Reads the type byte unsigned; an undefined value such as 9 becomes Unknown instead of
		// throwing.
		return MessageTypes.IsValueDefined((int)header[0]&0xFF)?MessageTypes.getMessageType((int)header[0]&0xFF):MessageTypes.Unknown; 
	}
	public void setMessageType(MessageTypes value) {
		header[0] = (byte) (value.getValue()&0xFF);
	}
	
	@Override
	public byte[] GetBytes(){
		byte[] res = RFPPFHelper.AppendArray(header, body);
		return RFPPFHelper.AppendArray(res, new byte[] { getChecksum() });
	}

	public GatewayMessage() {
		setMessageType(MessageTypes.Unknown);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		if (data == null || data.length < 1) throw new RuntimeException("Wrong array passed (Length < 1)!!!");
		
		// The last byte must equal the checksum of all earlier bytes; a one-byte frame is checked
		// against an empty range and keeps the old body.
		if(RFPPFHelper.CalculateCS(Arrays.copyOfRange(data, 0, data.length-1)) != data[data.length-1])
			throw new Exception("Wrong CRC checksum");
		
		header[0] = data[0];
		if(data.length > 1) body = Arrays.copyOfRange(data, 1, data.length-1);
	}
}
