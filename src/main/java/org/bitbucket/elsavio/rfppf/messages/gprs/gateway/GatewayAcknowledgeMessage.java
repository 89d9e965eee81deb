/*
 * Wraps an acknowledge frame whose two-byte body carries one 16-bit message number. The
 * constructor fixes the type and body size, and Parse accepts only a 4-byte frame (type byte, two
 * body bytes, checksum) before the base class checks and splits it.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * 0 - UINT 16 - Acknowledge message number
 */
public class GatewayAcknowledgeMessage extends GatewayMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Masked to 0..65535, so a stored 0xFFFF reads as 65535 rather than -1; any conversion failure
	 * yields 0.
	 */
	public int getAcknowledgeMessageNumber() {
		try {
			return BitConverter.toInt16(body, 0)&0xFFFF;
		}
		catch(Exception ex) { return 0; }
	}
	public void setAcknowledgeMessageNumber(int value) {
    	byte[] value_bytes = BitConverter.getBytes((short) (value&0xFFFF));
    	System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
	}

	public GatewayAcknowledgeMessage() { 
		setMessageType(MessageTypes.Acknowledge);
		body = new byte[2]; 
	}
	
	public GatewayAcknowledgeMessage(GatewayAcknowledgeMessageBuilder builder) {
		this();
		setAcknowledgeMessageNumber(builder.AcknowledgeMessageNumber);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		if (data == null || data.length != 4) throw new Exception("Payload is not correct");
		super.Parse(data);
	}

	@Override
	public String toString() {
		return String.format("Message #%d acknowledge", getAcknowledgeMessageNumber());
	}
}
