/*
 * Represents one GPRS frame as a fixed 31-byte header plus a variable body, with getters and
 * setters that read and write fixed offsets in the header array. A frame comes either from the
 * builder constructor, which starts from the defaults of the no-argument constructor and then
 * applies each builder field, or from Parse, which checks the anchor and copies the header and
 * body. For payload type 1 with version 1, Parse also decodes the body into a typed gateway
 * message. GetBytes joins header and body for sending, and the static Generate methods wrap an
 * inner receiver or gateway message in a new frame numbered from one counter shared by all
 * instances.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs;

import java.math.BigInteger;
import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayAcknowledgeMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewaySendSMSMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewaySendSMSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayWhoIAmMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverSendSMSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverSendSMSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverTransientMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverTransientMessageBuilder;

/**
 * GPRS Message Format
 * 
 * packet_anchor  <4 byte>
 * message_length <1 byte>
 * message_number	<2 byte>
 * unix_timestamp <4 byte>
 * main_receiver_id <8 byte>
 * receiver_id <4 byte>
 * received_signal_strength_indicator <1 byte>
 * payload version <1 byte>
 * payload type <1 byte>  1-GatewayMessage
 * reserved <5 byte>
 * payload/message content <variable>

 */
public class GPRSMessage extends ProtocolMessage {
	
	
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor writes this into header bytes 0 to 3; its comment gives the byte order as AA
	 * 55 AA 55, which is the order Parse checks.
	 */
	public final int Anchor = 0x55AA55AA;
	
	/**
	 * Always 31 bytes once constructed: anchor 0-3, length 4, message number 5-6, timestamp 7-10,
	 * main receiver ID 11-18, receiver ID 19-22, RSSI 23, version 24, payload type 25, reserved
	 * 26-30. The setters write into it without null or length checks and rely on the constructor's
	 * allocation.
	 */
	protected byte[] header;
	/**
	 * Payload bytes after the header; it starts as a single zero byte so that a fresh frame has
	 * the one-byte body its default length of 1 describes.
	 */
	protected byte[] body;
	
	/**
	 * Shared by all instances through GeneratedMessageNumber. As a short it wraps from 32767 to
	 * -32768, and the 0xFFFF mask turns that into 32768, so generated numbers run from 0 to 65535
	 * and then repeat.
	 */
	protected static short generatedMessageNumber = 0;
	
	/**
	 * Returns the raw length byte, which setBody and setGatewayMessage fill with the body length
	 * cast to byte, so a 200-byte body reads back as -56. It returns 0 when the header cannot hold
	 * byte 4.
	 */
	public byte getMessageLength() {
		
		if (header != null && header.length >= 5){
			
			return header[4];
			
		} else {
			return 0;
		}
		
	}
	
	
	public int getMessageNumber(){
		
		try{
			
			// The & 0xFFFF mask turns the 16-bit value into an unsigned int from 0 to 65535; a
			// short header or an exception from the conversion both yield 0.
			return (header != null && header.length >= 7) ? (BitConverter.toInt16(header, 5) & 0xFFFF) : 0;
		} catch (Exception ex) {
			return 0;
		}
		
	}
	
	/**
	 * Stores the number little-endian, low byte at 5 and high byte at 6; only the low 16 bits are
	 * kept, so 0x12345 is stored as 0x2345.
	 */
	public void setMessageNumber(int value){
		
		header[6] = (byte)((value >> 8) & 0xFF);
		header[5] = (byte)(value & 0xFF);
		
		
	}
	
	public Timestamp getTimestamp(){
		
		if (header != null && header.length >= 11) {
    		
    		try{
    			// Masking to an unsigned long keeps seconds above 2^31 positive. The seconds are
    			// multiplied by 1000 because Timestamp takes milliseconds, so 1 becomes 1000 ms;
    			// errors and short headers both give the epoch.
    			long ux_s = BitConverter.toInt32(header, 7) & 0xFFFFFFFFL;
    			return new Timestamp(ux_s * 1000);
    			
    		} catch(Exception ex){
    			
    			return new Timestamp(0);
    		}
    		
    	} else {
    		
    		return new Timestamp(0);
    	}
		
	}
	
	public void setTimestamp(Timestamp value){
		
		// Integer division drops sub-second precision, so 1500 ms is stored as 1 second. The value
		// must be non-null, and the seconds are cut to 32 bits before being written at offset 7.
		long ts = value.getTime() / 1000;
		
		byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFF));
		System.arraycopy(msg, 0, header, 7, msg.length);
		
	}
	
	/**
	 * Reads the 8-byte ID at offset 11, returning 0 when the header cannot hold it or the
	 * conversion throws.
	 */
	public long getMainReceiverID(){
		
		if (header != null && header.length >= 19) {
    		
    		try{
    			return BitConverter.toInt64(header, 11);
    			
    		}catch(Exception ex){
    			return 0;
    		}
    		
    	} else {
    		return 0;
    	}
		
	}
	
	public void setMainReceiverID(long value){
		
		byte[] msg = BitConverter.getBytes(value & 0xFFFFFFFFFFFFFFFFL);
		System.arraycopy(msg, 0, header, 11, msg.length);
		
	}
	
	/**
	 * Reads the 4-byte receiver ID at offset 19; a return of 0 can mean a missing field as well as
	 * a conversion error.
	 */
	public int getReceiverID(){
		
		if (header != null && header.length >= 23) {
    		
    		try{
    			return BitConverter.toInt32(header, 19);
    			
    		}catch(Exception ex){
    			return 0;
    		}
    		
    	} else {
    		
    		return 0;
    	}
		
	}
	
	public void setReceiverID(int value){
		
		byte[] msg = BitConverter.getBytes(value & 0xFFFFFFFF);
		System.arraycopy(msg, 0, header, 19, msg.length);
		
	}
	
	
	public byte getRSSI(){
		
		// Returns -1 for a short header, which matches the default the constructor writes at byte
		// 23.
		return (header != null && header.length >= 24) ? header[23] : -1;
		
	}
	
	public void setRSSI(byte value){
		
		header[23] = value;
		
	}
	
	public byte getVersion(){
		
		// Version and payload type default to 0; only version 1 together with payload type 1 makes
		// Parse and setGatewayMessage treat the body as a gateway message.
		return (header != null && header.length >= 25) ? header[24] : 0;
		
	}
	
	public void setVersion(byte value){
		
		header[24] = value;
		
	}
	
	public byte getPayloadType(){
		
		return (header != null && header.length >= 26) ? header[25] : 0;
		
	}
	
	public void setPayloadType(byte value){
		
		header[25] = value;
		
	}
	
	/**
	 * A typed view of the body, set only by Parse or setGatewayMessage. The builder constructor
	 * and setBody leave it untouched, so it can be null even when the body holds gateway bytes.
	 */
	protected GatewayMessage gatewayMessage = null;
	
	public GatewayMessage getGatewayMessage(){
		
		return gatewayMessage;
		
	}
	
	public void setGatewayMessage(GatewayMessage value){
		
		// The call is ignored unless the header already marks version 1 and payload type 1 and the
		// message has a known type, so setVersion and setPayloadType must be called first. On
		// success the body becomes a copy of the message bytes and byte 4 holds their length.
		if (getPayloadType() == 1 && getVersion() == 1 && 
				value != null && value.getMessageType() != GatewayMessage.MessageTypes.Unknown){
		
			gatewayMessage = value;
			body = new byte[gatewayMessage.GetBytes().length];
			System.arraycopy(gatewayMessage.GetBytes(), 0, body, 0, gatewayMessage.GetBytes().length);
			header[4] = (byte)gatewayMessage.GetBytes().length;
		}
	}
	
	public byte[] getBody(){
		
		return body;
		
	}
	
	public void setBody(byte[] value){
		
		// A null or empty value keeps the current body and resets the length byte to 1. Otherwise
		// the body becomes a copy, so later changes to the caller's array do not alter the frame.
		if (value != null && value.length != 0){
		
			body = new byte[value.length];
			System.arraycopy(value, 0, body, 0, value.length);
			header[4] = (byte)value.length;
		} else {
			
			header[4] = 1;
		}
		
	}
	
	
	public GPRSMessage(){
		
		// The 31 bytes match the header layout in the class comment: 4+1+2+4+8+4+1+1+1+5.
		header = new byte[31];
		
    	// little-endian anchor bytes: AA 55 AA 55
    	byte[] ba = BitConverter.getBytes(Anchor);
    	
    	for(int i=0;i<ba.length;i++)
    		header[i] = ba[i];
    	
    	//default length = 1
    	header[4] = (byte)1;
    	
    	//default RSSI
    	header[23] = (byte)-1;
    	
    	//empty 1 byte body for needed length
    	body = new byte[1];
    	
	}
	
	public GPRSMessage(GPRSMessageBuilder builder){
		

		// this() runs first so that the header array, the anchor and the defaults exist before the
		// setters write into it. The builder's Timestamp must be non-null for setTimestamp, and
		// setBody does not read the version or payload type stored after it.
		this();
		
		setMessageNumber(builder.MessageNumber);
		setTimestamp(builder.Timestamp);
		setMainReceiverID(builder.MainReceiverID);
		setReceiverID(builder.ReceiverID);
		setRSSI(builder.RSSI);
		setBody(builder.Body);
		setPayloadType(builder.PayloadType);
		setVersion(builder.Version);
		
	}
	

	@Override
	public byte[] GetBytes() {
		
		return RFPPFHelper.AppendArray(header, body);
		
	}

	@Override
	public void Parse(byte[] data) {
		
		// Needs at least 32 bytes, the 31-byte header plus at least one body byte, which is the
		// smallest frame the constructor produces; shorter input throws.
		if (data != null && data.length >= 31 + 1) {
            
            // The anchor is compared byte by byte in the order AA 55 AA 55; a mismatch throws
            // before any field of this object changes.
            if ((data[0] & 0xFF) != 0xAA ||
            	(data[1] & 0xFF) != 0x55 ||
            	(data[2] & 0xFF) != 0xAA ||
            	(data[3] & 0xFF) != 0x55){
                
            	throw new RuntimeException(String.format("Wrong anchor. 0x%02X%02X%02X%02X instead of 0xAA55AA55",data[0], data[1], data[2], data[3]));
            	
            } else {
                
                
            	// The header is overwritten in place, and the body is replaced by a fresh copy of
            	// everything from index 31 on.
            	System.arraycopy(data, 0, header, 0, 31);
            	
            	if (data.length > 31){
                	
                	body = new byte[data.length - 31];
                	System.arraycopy(data, 31, body, 0, data.length - 31);
                	
                	//if payload is gateway message than parse body as it
                	
                	if (getPayloadType() == 1 && getVersion() == 1 ){
                		
                		
                		// Decoding takes two passes. A generic GatewayMessage is parsed first only
                		// to learn the message type, then MessageFactory creates the matching
                		// subclass, which parses the same body again.
                		GatewayMessage gm = new GatewayMessage();
                		
                		try {
                			gm.Parse(getBody());
                		} catch(Exception e) {
                			
                			// If the generic parse fails, gatewayMessage keeps whatever value it
                			// held before this call.
                			gm = null;
                		}
                		
                		if (gm != null){
                			
                			if (gm.getMessageType() == GatewayMessage.MessageTypes.Acknowledge) {
                				gm = (GatewayAcknowledgeMessage) MessageFactory.CreateMessage(GatewayAcknowledgeMessage.class);
                			}else if (gm.getMessageType() == GatewayMessage.MessageTypes.WhoIAm) {
                				gm = (GatewayWhoIAmMessage) MessageFactory.CreateMessage(GatewayWhoIAmMessage.class);
                			}else if (gm.getMessageType() == GatewayMessage.MessageTypes.RPCRequest) {
                				gm = (GatewayRPCRequestMessage) MessageFactory.CreateMessage(GatewayRPCRequestMessage.class);
                			}else if (gm.getMessageType() == GatewayMessage.MessageTypes.RPCResponse) {
                				gm = (GatewayRPCResponseMessage) MessageFactory.CreateMessage(GatewayRPCResponseMessage.class);
                			}else if (gm.getMessageType() == GatewayMessage.MessageTypes.SendSMS) {
                				gm = (GatewaySendSMSMessage) MessageFactory.CreateMessage(GatewaySendSMSMessage.class);
                			}
                			                			
                			                			
                			// The second parse runs only when the object now held reports a type
                			// other than Unknown. If that parse throws, null is stored; otherwise
                			// the object is stored as it is.
                			if (gm.getMessageType() != GatewayMessage.MessageTypes.Unknown){
                			
                				try {
                					gm.Parse(getBody());
                				} catch(Exception e) {
                					gm = null;
                				}
                			}
                			
                			gatewayMessage = gm;
                			
                		}
                		
                	}
                
            	}
                
            }
		} else {
            throw new RuntimeException("Not enough GPRS message bytes");
        }
		
	}
	
	
	//generate message number if needed for send message
	public static int GeneratedMessageNumber(){
		
		// Post-increment returns the current counter and then advances it; the field comment
		// describes the wrap back to 0.
		return (generatedMessageNumber++) & 0xFFFF;
		
	}
	
	//generate acknowledge bytes if needed for send
	public static GPRSMessage GenerateGPRSAcknowledgeMessage(int message_number){
		
		// Wraps an old-protocol receiver acknowledgement of message_number in a frame. PayloadType
		// and Version keep the builder default of 0, so Parse on the receiving side will not
		// decode the body as a gateway message. Both IDs are 0 and RSSI is -1.
		ReceiverAcknowledgeMessageBuilder rcvMsgBuilder = new ReceiverAcknowledgeMessageBuilder();
		rcvMsgBuilder.MessageNumber = ReceiverAcknowledgeMessage.GenerateMessageNumber();
		rcvMsgBuilder.AcknowledgeMessageNumber = message_number;
		ReceiverAcknowledgeMessage rcvMsg;
		rcvMsg = (ReceiverAcknowledgeMessage) MessageFactory.CreateMessage(ReceiverAcknowledgeMessage.class, rcvMsgBuilder);
		
		GPRSMessageBuilder ackMsgBuilder = new GPRSMessageBuilder();
		ackMsgBuilder.MessageNumber = GeneratedMessageNumber();
		ackMsgBuilder.MainReceiverID = 0;
		ackMsgBuilder.ReceiverID = 0;
		ackMsgBuilder.RSSI = -1;
		ackMsgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		ackMsgBuilder.Body = rcvMsg.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, ackMsgBuilder);
		
	}
	
	//generate send SMS message
	public static GPRSMessage GenerateSendSMSMessage(String phoneNumber, String message){
		
		// Uses the same framing as the acknowledgement above, with an old-protocol send-SMS
		// message as the body; its inner number also comes from ReceiverAcknowledgeMessage's
		// generator.
		ReceiverSendSMSMessageBuilder rcvMsgBuilder = new ReceiverSendSMSMessageBuilder();
		rcvMsgBuilder.MessageNumber = ReceiverAcknowledgeMessage.GenerateMessageNumber();
		rcvMsgBuilder.PhoneNumber = phoneNumber;
		rcvMsgBuilder.Message = message;
		ReceiverSendSMSMessage rcvMsg;
		rcvMsg = (ReceiverSendSMSMessage) MessageFactory.CreateMessage(ReceiverSendSMSMessage.class, rcvMsgBuilder);
		
		GPRSMessageBuilder msgBuilder = new GPRSMessageBuilder();
		msgBuilder.MessageNumber = GeneratedMessageNumber();
		msgBuilder.MainReceiverID = 0;
		msgBuilder.ReceiverID = 0;
		msgBuilder.RSSI = -1;
		msgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		msgBuilder.Body = rcvMsg.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, msgBuilder);
		
	}
	
	
	//generate transient message from data
	public static GPRSMessage GenerateTransientMessage(byte[] data){
		
		// Uses the same framing again, carrying the data as an old-protocol transient message.
		ReceiverTransientMessageBuilder rcvMsgBuilder = new ReceiverTransientMessageBuilder();
		rcvMsgBuilder.MessageNumber = ReceiverAcknowledgeMessage.GenerateMessageNumber();
		rcvMsgBuilder.TransientData = data;
		ReceiverTransientMessage rcvMsg;
		rcvMsg = (ReceiverTransientMessage) MessageFactory.CreateMessage(ReceiverTransientMessage.class, rcvMsgBuilder);
		
		GPRSMessageBuilder msgBuilder = new GPRSMessageBuilder();
		msgBuilder.MessageNumber = GeneratedMessageNumber();
		msgBuilder.MainReceiverID = 0;
		msgBuilder.ReceiverID = 0;
		msgBuilder.RSSI = -1;
		msgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		msgBuilder.Body = rcvMsg.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, msgBuilder);
		
	}
	
	public static GPRSMessage GenerateGPRSGatewayAcknowledgeMessage(int message_number){
		
		// The gateway variants set PayloadType and Version to 1, the pair Parse needs before it
		// will decode the body as a gateway message of the matching type.
		GatewayAcknowledgeMessageBuilder ackMessageBuilder = new GatewayAcknowledgeMessageBuilder();
		ackMessageBuilder.AcknowledgeMessageNumber = message_number;
		GatewayAcknowledgeMessage ackMessage;
		ackMessage = (GatewayAcknowledgeMessage) MessageFactory.CreateMessage(GatewayAcknowledgeMessage.class, ackMessageBuilder);
		
		GPRSMessageBuilder msgBuilder = new GPRSMessageBuilder();
		msgBuilder.MessageNumber = GeneratedMessageNumber();
		msgBuilder.MainReceiverID = 0;
		msgBuilder.ReceiverID = 0;
		msgBuilder.RSSI = -1;
		msgBuilder.PayloadType = 1;
		msgBuilder.Version = 1;
		msgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		msgBuilder.Body = ackMessage.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, msgBuilder);		
	}
	
	
	public static GPRSMessage GenerateGatewaySendSMSMessage(String phoneNumber, String message, GatewaySendSMSMessage.SMSEncoding encoding){
		
		// Builds a gateway send-SMS body with the given encoding and frames it with payload type
		// and version 1, like the gateway acknowledgement above.
		GatewaySendSMSMessageBuilder sendSMSMsgBuilder = new GatewaySendSMSMessageBuilder();
		sendSMSMsgBuilder.Encoding = encoding;
		sendSMSMsgBuilder.PhoneNumber = phoneNumber;
		sendSMSMsgBuilder.Message = message;
		
		GatewaySendSMSMessage sendSMSMsg;
		sendSMSMsg = (GatewaySendSMSMessage) MessageFactory.CreateMessage(GatewaySendSMSMessage.class, sendSMSMsgBuilder);
		
		GPRSMessageBuilder msgBuilder = new GPRSMessageBuilder();
		msgBuilder.MessageNumber = GeneratedMessageNumber();
		msgBuilder.MainReceiverID = 0;
		msgBuilder.ReceiverID = 0;
		msgBuilder.RSSI = -1;
		msgBuilder.PayloadType = 1;
		msgBuilder.Version = 1;
		msgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		msgBuilder.Body = sendSMSMsg.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, msgBuilder);		
	}
	
	public static GPRSMessage GenerateGatewayRPCRequestMessage(BigInteger id, byte[] data){
		
		// The RPC ID and data go into the gateway RPC request as given, and the frame around it
		// uses the same gateway defaults as the methods above.
		GatewayRPCRequestMessageBuilder rpcRequestMsgBuilder = new GatewayRPCRequestMessageBuilder();
		rpcRequestMsgBuilder.RPCID = id;
		rpcRequestMsgBuilder.Payload = data;
		
		GatewayRPCRequestMessage rpcRequestMsg;
		rpcRequestMsg = (GatewayRPCRequestMessage) MessageFactory.CreateMessage(GatewayRPCRequestMessage.class, rpcRequestMsgBuilder);
		
		GPRSMessageBuilder msgBuilder = new GPRSMessageBuilder();
		msgBuilder.MessageNumber = GeneratedMessageNumber();
		msgBuilder.MainReceiverID = 0;
		msgBuilder.ReceiverID = 0;
		msgBuilder.RSSI = -1;
		msgBuilder.PayloadType = 1;
		msgBuilder.Version = 1;
		msgBuilder.Timestamp = new Timestamp(System.currentTimeMillis());
		msgBuilder.Body = rpcRequestMsg.GetBytes();
		return (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class, msgBuilder);
		
	}
	
}
