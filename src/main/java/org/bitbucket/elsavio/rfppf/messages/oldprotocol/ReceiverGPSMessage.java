/*
 * Receiver message carrying a GPS fix in a 13-byte body: latitude, longitude and altitude as
 * 4-byte floats at offsets 0, 4 and 8, then HDOP as one byte at 12. Setters write straight into
 * the body. The builder constructor fills all four fields after the default constructor has sized
 * the body.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverGPSMessage extends ReceiverMessage {

	private static final long serialVersionUID = 1L;
	
	public float getLatitude(){
		try {
			return BitConverter.toSingle(body, 0);
		} catch (Exception e) {
			return 0;
		}
	}
	public void setLatitude(float Value){
		byte[] value_bytes = BitConverter.getBytes(Value);
		System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
	}

	public float getLongitude(){
		try {
			return BitConverter.toSingle(body, 4);
		} catch (Exception e) {
			return 0;
		}
	}
	public void setLongitude(float Value){
		byte[] value_bytes = BitConverter.getBytes(Value);
		System.arraycopy(value_bytes, 0, body, 4, value_bytes.length);
	}

	public float getAltitude(){
		try {
			return BitConverter.toSingle(body, 8);
		} catch (Exception e) {
			return 0;
		}
	}
	public void setAltitude(float Value){
		byte[] value_bytes = BitConverter.getBytes(Value);
		System.arraycopy(value_bytes, 0, body, 8, value_bytes.length);
	}
	
	public int getHDOP(){
		// HDOP is read as a signed byte, so stored values above 127 come back negative.
		return body[12];
	}
	public void setHDOP(int Value){
		body[12] = (byte)Value;
	}
	

	public ReceiverGPSMessage()
	{
		setMessageType(MessageTypes.GPS);
		header[0] = 0x10; //payload Length
		// 0x10 (16) minus the three header bytes gives the 13-byte body.
		body = new byte[header[0]-3];
	}
	
	public ReceiverGPSMessage(ReceiverGPSMessageBuilder Params)
	{
		this();
		setMessageNumber(Params.MessageNumber);
		setLatitude(Params.Latitude);
		setLongitude(Params.Longitude);
		setAltitude(Params.Altitude);
		setHDOP(Params.HDOP);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		// Only arrays of exactly 17 bytes are passed on to ReceiverMessage.Parse.
		if ((data==null)||(data.length!=17)) throw new Exception("Payload is not correct"); 
		
		super.Parse(data);
	}
	
	@Override
	public String toString() {
		return String.format("Latitude %f, Longitude %f, Altitude %f, HDOP %d", getLatitude(), getLongitude(), getAltitude(), getHDOP());
	}

}
