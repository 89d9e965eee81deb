/*
 * Wraps a receiver message in a three-byte mesh frame: anchor 0x65, then a 16-bit receiver ID
 * stored low byte first. GetBytes emits the header followed by the inner message's bytes. Parse
 * checks length and anchor, copies the header, and passes any remaining bytes to MessageFactory to
 * rebuild the inner message.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;

public class MeshMessage extends ProtocolMessage {

	private static final long serialVersionUID = 1L;
	public static final byte Anchor = 0x65;
	protected byte[] header = new byte[3];
	protected ReceiverMessage receiverMessage;
	
	/**
	 * Shared by every MeshMessage. GeneratedMessageNumber returns the value before incrementing
	 * and masks it, so after 32767 the short wraps to -32768, which masks to 32768; callers see
	 * 0..65535, then 0 again.
	 */
	protected static short generatedMessageNumber = 0;
	
	public int getReceiverID(){
		if ((this.header!=null) && (this.header.length>=3)) {
			try {
				return BitConverter.toInt16(this.header, 1)&0xFFFF;
			} catch (Exception e) {
				return 0;
			}
		} else return 0;
	}
	public void setReceiverID(int Value)
	{
		// The low byte goes to header[1] and the high byte to header[2]. Bits above 16 are
		// dropped, so 0x12345 is stored as 0x2345.
		header[2] = (byte)((Value&0xFFFF)>>8 & 0xFF);
		header[1] = (byte)(Value&0xFF);
	}
	
	public ReceiverMessage getReceiverMessage(){
		return receiverMessage;
	}
	public void setReceiverMessage(ReceiverMessage Value){
		receiverMessage = Value;
	}
	
	@Override
	public byte[] GetBytes() {
		return RFPPFHelper.AppendArray(header, receiverMessage == null ? null : receiverMessage.GetBytes());
	}
	
	public static int GeneratedMessageNumber(){
		return generatedMessageNumber++&0xFFFF;
	}
	
	public MeshMessage()
	{
		header[0] = MeshMessage.Anchor;
	}
	
	public MeshMessage(MeshMessageBuilder Params)
	{
		this();
		setReceiverID(Params.ReceiverID);
		setReceiverMessage(Params.ReceiverMessage);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		if ((data==null) || (data.length < 3)) throw new RuntimeException("Not enough Mesh message bytes");
		
		if ((data[0]&0xFF) != MeshMessage.Anchor) throw new RuntimeException(String.format("Wrong anchor. 0x%02X instead of 0x%02X", data[0], MeshMessage.Anchor)); 
		
		System.arraycopy(data, 0, this.header, 0, 3);
		// A frame of exactly three bytes carries no inner message and leaves it null.
		this.receiverMessage = data.length>3 ? (ReceiverMessage) MessageFactory.ParseReceiverMessage(RFPPFHelper.SkipBytes(data, 3)) : null;
	}

}
