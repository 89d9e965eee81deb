/*
 * Holds the values that the GPRSMessage builder constructor copies into a frame; unset numbers
 * stay 0, but Timestamp must be set.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs;

import java.sql.Timestamp;

public class GPRSMessageBuilder {
	
	public int MessageNumber;
	
	public Timestamp Timestamp;
	
	public long MainReceiverID;
	
	//int value in binary 4 bytes
	public int ReceiverID;
	
	public byte RSSI;
	
	public byte Version;
	
	public byte PayloadType;
	
	public byte[] Body;
		
	public GPRSMessageBuilder(){
		
		
	}

}
