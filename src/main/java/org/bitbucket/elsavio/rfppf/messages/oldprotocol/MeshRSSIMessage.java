/*
 * Variant of the mesh frame with a four-byte header: RSSI at byte 0, the 0x65 anchor at byte 1,
 * and the receiver ID at bytes 2-3, low byte first. Serialization and parsing follow the same path
 * as MeshMessage, with the inner receiver message starting after byte 3.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;

/**
 * Сообщение об уровне принятого сигнала
 */
public class MeshRSSIMessage extends ProtocolMessage {

	private static final long serialVersionUID = 1L;
	public static final byte Anchor = 0x65;
	protected byte[] header = new byte[4];
	protected ReceiverMessage receiverMessage;
	
	/**
	 * Counter separate from MeshMessage's; masked values run 0..65535 and then restart at 0.
	 */
	protected static short generatedMessageNumber = 0;
	
	public byte getRSSI()
	{
		return header[0];
	}
	public void setRSSI(byte Value)
	{
		header[0] = Value;
	}
	
	public int getReceiverID(){
		if ((this.header!=null) && (this.header.length>=4)) {
			try {
				return BitConverter.toInt16(this.header, 2)&0xFFFF;
			} catch (Exception e) {
				return 0;
			}
		} else return 0;
	}
	public void setReceiverID(int Value)
	{
		// Writes the low byte to header[2] and the high byte to header[3]. Values above 0xFFFF
		// lose their upper bits.
		header[3] = (byte)((Value&0xFFFF)>>8 & 0xFF);
		header[2] = (byte)(Value&0xFF);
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
	
	public MeshRSSIMessage()
	{
		// RSSI defaults to 0xFF until setRSSI or Parse replaces it.
		header[0] = (byte)0xFF;
		header[1] = MeshRSSIMessage.Anchor;
	}
	
	public MeshRSSIMessage(MeshRSSIMessageBuilder Params)
	{
		this();
		setRSSI(Params.RSSI);
		setReceiverID(Params.ReceiverID);
		setReceiverMessage(Params.ReceiverMessage);
	}
	
	@Override
	public void Parse(byte[] data) throws Exception {
		if ((data==null) || (data.length < 4)) throw new RuntimeException("Not enough Mesh message bytes");
		
		// The anchor is checked at index 1 because index 0 holds the RSSI value.
		if ((data[1]&0xFF) != MeshRSSIMessage.Anchor) throw new RuntimeException(String.format("Wrong anchor. 0x%02X instead of 0x%02X", data[1], MeshRSSIMessage.Anchor)); 
		
		System.arraycopy(data, 0, this.header, 0, 4);
		this.receiverMessage = data.length>4 ? (ReceiverMessage) MessageFactory.ParseReceiverMessage(RFPPFHelper.SkipBytes(data, 4)) : null;
	}

}
