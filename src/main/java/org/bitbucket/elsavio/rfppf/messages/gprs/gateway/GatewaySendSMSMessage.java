/*
 * Frames an SMS send request whose body is an encoding byte followed by a phone number and a text,
 * each stored as a length byte, the bytes and a zero terminator, with the length counting the
 * terminator. Each text setter rebuilds the whole body, carrying over the encoding byte and the
 * other field, and getCharset picks how text bytes are encoded and decoded. Because the encoding
 * byte only affects later reads and writes, set the encoding before the message, as the builder
 * constructor does.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 0 - Encoding - Unknown/GSM7bit/Unicode
 * 1 - Phone number length (0 - No phone number)
 * X - Phone number (if length != 0)
 * Y - Message length (0 - No message)
 * Z - Message (if length != 0)
 */
public class GatewaySendSMSMessage extends GatewayMessage {
	private static final long serialVersionUID = 1L;
	
	public enum SMSEncoding {
		Unknown(0),
		GSM7bit(1),
		Unicode(2);
		
		private int value;
		
		private SMSEncoding(int value) {
		    this.value = value;
		}
		
		public int getValue() { return value; }
		
		public static SMSEncoding getMessageType(int typeIndex){
		    for(SMSEncoding l : SMSEncoding.values()){
		    	if(l.value == typeIndex) return l;
		    }
		    throw new IllegalArgumentException("Type not found");
		}
		
		public static boolean IsValueDefined(int typeIndex){
		    for(SMSEncoding l : SMSEncoding.values()){
		    	if(l.value == typeIndex) return true;
		    }
		    return false;
		}
		
		@Override
		public String toString() {
			return super.toString() + "(" + Integer.toString(value) + ")";
		}
	}

	/**
	 * Undefined encoding bytes read as Unknown, which decodes text as ASCII.
	 */
	public SMSEncoding getEncoding() {
		return SMSEncoding.IsValueDefined((int)body[0]&0xFF)?SMSEncoding.getMessageType((int)body[0]&0xFF):SMSEncoding.Unknown; 
	}
	public void setSMSEncoding(SMSEncoding encoding) {
		body[0] = (byte) (encoding.getValue()&0xFF);
	}

	// Unicode text is carried as UCS-2 (UTF-16BE), other text as ASCII
	private Charset getCharset() {
		return getEncoding() == SMSEncoding.Unicode ? StandardCharsets.UTF_16BE : StandardCharsets.US_ASCII;
	}

	public String getPhoneNumber() {
		if(body.length > 2 && body[1] > 0) {
			// Copies body[1]-1 bytes from offset 2, leaving out the terminator.
			return new String(Arrays.copyOfRange(body, 2, 2+body[1]-1), StandardCharsets.US_ASCII);
		}
		else return "";
	}
	public void setPhoneNumber(String number) {
		byte[] msg = getMessage().getBytes(getCharset());
		byte enc = body[0];
		
		// With number "123" and text "Hi" this is 3 + 4 + 3 = 10 bytes, laid out as enc, 4, '1',
		// '2', '3', 0, 3, 'H', 'i', 0.
		int new_len = 3 + (msg.length > 0?msg.length+1:0) + (number == null || number.length() <= 0?0:number.length()+1);
		body = new byte[new_len];
		body[0] = enc;

		body[1] = (byte)(number == null || number.length() <= 0?0:number.length()+1);
		if(body[1]>0){
			System.arraycopy(number.getBytes(StandardCharsets.US_ASCII), 0, body, 2, body[1]-1);
			body[1+body[1]] = 0;
		}
		
		body[2+body[1]] = (byte)(msg.length <= 0?0:msg.length+1);
		if((body[2+body[1]]&0xFF)>0){
			System.arraycopy(msg, 0, body, 3+body[1], (body[2+body[1]]&0xFF)-1);
			body[2+body[1]+(body[2+body[1]]&0xFF)] = 0;
		}
	}
	
	public String getMessage() {
		int numberLength = body.length > 1 ? body[1] : -1;
		// Requires at least one byte after the text length byte; for the default 3-byte body this
		// fails and an empty string is returned.
		if(numberLength >= 0 && body.length > 3+numberLength) {
			int messageLength = body[2+numberLength]&0xFF;
			if(messageLength > 0) {
				return new String(Arrays.copyOfRange(body, 3+numberLength, (2+messageLength+numberLength)), getCharset());
			}
		}
		return "";
	}
	public void setMessage(String message) {
		String number = getPhoneNumber();
		byte enc = body[0];
		byte[] text = message == null ? new byte[0] : message.getBytes(getCharset());
		// The length byte stores text length plus one, so 254 bytes is the most it can hold, as
		// 255.
		if (text.length > 254) throw new IllegalArgumentException("Message is longer than 254 bytes");
		
		int new_len = 3 + (number.length() > 0?number.length()+1:0) + (text.length <= 0?0:text.length+1);
		body = new byte[new_len];
		body[0] = enc;

		body[1] = (byte)(number == null || number.length() <= 0?0:number.length()+1);
		if(body[1]>0){
			System.arraycopy(number.getBytes(StandardCharsets.US_ASCII), 0, body, 2, body[1]-1);
			body[1+body[1]] = 0;
		}
		
		body[2+body[1]] = (byte)(text.length <= 0?0:text.length+1);
		if((body[2+body[1]]&0xFF)>0){
			System.arraycopy(text, 0, body, 3+body[1], (body[2+body[1]]&0xFF)-1);
			body[2+body[1]+(body[2+body[1]]&0xFF)] = 0;
		}
	}
	
	/**
	 * Defaults to GSM7bit with zero-length number and text, the smallest body Parse accepts (a
	 * 5-byte frame).
	 */
	public GatewaySendSMSMessage() { 
		setMessageType(MessageTypes.SendSMS);
		body = new byte[] { (byte) SMSEncoding.GSM7bit.getValue(),
							0x00, 
							0x00 };
	}
	
	public GatewaySendSMSMessage(GatewaySendSMSMessageBuilder builder) {
		this();
		setSMSEncoding(builder.Encoding);
		setPhoneNumber(builder.PhoneNumber);
		setMessage(builder.Message);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		if (data == null || data.length < 5) throw new Exception("Payload is not correct");
		super.Parse(data);
	}

	@Override
	public String toString() {
		return String.format("Phone #: %s, Message: %s", getPhoneNumber(), getMessage());
	}
}
