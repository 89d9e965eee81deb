/*
 * Frames an RPC request whose body is a fixed 16-byte identifier followed by a payload of any
 * length, so Parse needs at least 18 bytes (type, 16 ID bytes, checksum).
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import java.math.BigInteger;
import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

/**
 * 0 - Arr[16] - RPC ID
 * + - Payload
 */
public class GatewayRPCRequestMessage extends GatewayMessage {
	private static final long serialVersionUID = 1L;

	public BigInteger getRPCID() {
		return new BigInteger(Arrays.copyOfRange(body, 0, 16));
	}	
	/**
	 * Writes the ID as a signed big-endian 16-byte field: 255 gives toByteArray {0x00,0xFF},
	 * copied to body[14..15] with zeros before it; negatives are padded with 0xFF so -1 reads back
	 * as -1, and longer values keep only their low 16 bytes.
	 */
	public void setRPCID(BigInteger rpcid) {
		byte[] id = rpcid.toByteArray();
		Arrays.fill(body, 0, 16, (byte) (rpcid.signum() < 0 ? 0xFF : 0));
		System.arraycopy(id, Math.max(0, id.length - 16), body, Math.max(0, 16 - id.length), Math.min(16, id.length));
	}
	
	public byte[] getPayload(){
		if(body.length > 16) {
			byte[] arr = new byte[body.length - 16];
			System.arraycopy(body, 16, arr, 0, arr.length);
			return arr;
		}
		else return new byte[0];
	}
	public void setPayload(byte[] payload){
		body = RFPPFHelper.ReDimAndPreserve(body, 16 + (payload == null?0:payload.length));
		if(payload != null && payload.length > 0) System.arraycopy(payload, 0, body, 16, payload.length);
	}

	public GatewayRPCRequestMessage() { 
		setMessageType(MessageTypes.RPCRequest);
		body = new byte[16];
	}
	
	public GatewayRPCRequestMessage(GatewayRPCRequestMessageBuilder builder) {
		this();
		setRPCID(builder.RPCID);
		setPayload(builder.Payload);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		if (data == null || data.length < 18) throw new Exception("Payload is not correct");
		super.Parse(data);
	}

	@Override
	public String toString() {
		return String.format("ID: %s, Data: %s", getRPCID().toString(), RFPPFHelper.ByteArrayToHexString(getPayload()));
	}
}
