package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

/**
 * Extended protocol message whose payload is a length byte, then that many data bytes, then the
 * RSSI byte.
 */
public class TagExtendedProtocolBinaryDataMessage extends
		TagExtendedProtocolMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Binary data
	 * @return Binary data
	 */
	public byte[] getBinaryData() {
		byte[] payload = this.getPayload();
		
		int len = payload[0] & 0xFF;
		// A zero length yields null rather than an empty array.
		if (len > 0) {
			byte[] ret = new byte[len];
			System.arraycopy(payload, 1, ret, 0, ret.length);
			return ret;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Binary data
	 * @param value Binary data
	 */
	public void setBinaryData(byte[] value) {
		byte[] raw = new byte[]{ 0 };
		// A null or empty input stores length 0 with no data bytes.
		raw[0] = (byte)(value == null || value.length <= 0 ? 0 : value.length);
		if ((raw[0] & 0xFF) > 0) {
			raw = RFPPFHelper.AppendArray(raw, value);
		}
		
		// RSSI is read from this message before the payload is replaced, and is appended after the
		// data.
		raw = RFPPFHelper.AppendArray(raw, new byte[] { (byte)this.getRSSI() });
		this.setPayload(raw);
	}
	
	/**
	 * Creates new instance of TagExtendedProtocolBinaryDataMessage
	 */
	public TagExtendedProtocolBinaryDataMessage() {
		this.header[0] = (byte)0xFC;
		this.setPayload(new byte[]{ 0 });
			
		this.setMessageType(MessageTypes.ExtendedProtocol);
		this.setType(ExtendedProtocolMessageTypes.BinaryData);
	}

	/**
	 * Creates new instance of TagExtendedProtocolBinaryDataMessage
	 * @param builder Message builder
	 */
	public TagExtendedProtocolBinaryDataMessage(TagExtendedProtocolBinaryDataMessageBuilder builder) {
		this();
		this.setBinaryData(builder.BinaryData);
	}
	
	/**
	 * Parses raw message
	 * @param data Raw message
	 * @throws Exception
	 */
	@Override
	public void Parse(byte[] data) throws Exception {
		// Frames shorter than 9 bytes are rejected. Anything longer goes to the base parser.
		if (data == null || data.length < 9) {
			throw new Exception("Payload is not correct");
		}
		
		super.Parse(data);
	}
	
	/**
	 * Returns short description of binary data message
	 * @return Short description of binary data message
	 */
	@Override
	public String toString() {
		byte[] binary_data = this.getBinaryData();
		return String.format(
				"Tag %d (RSSI: %d dBm) -> Extended protocol Binary data message:\r\n\tData: %s",
				this.getTagID(),
				this.getReceptionLevel(),				
				binary_data == null ? "" : RFPPFHelper.ByteArrayToHexString(binary_data)
				);
	}
}
