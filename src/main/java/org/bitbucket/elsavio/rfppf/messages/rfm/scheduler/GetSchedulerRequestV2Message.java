/*
 * Builds and reads the version 2 get-scheduler request. Its 5-byte body holds a 4-byte device ID
 * at offset 0 and a one-byte scheduler number at offset 4. The no-argument constructor sets the
 * message type, version 2 and the body size before the builder constructor writes any field.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class GetSchedulerRequestV2Message extends SchedulerMessage
{
	private static final long serialVersionUID = 1L;
	
	public long getDeviceLongID()
	{
		try
		{
			return (BitConverter.toInt32(body, 0) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	public void setDeviceLongID(long value)
	{
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 0, 4);
	}

	public short getSchedulerNumber() 
	{
		// The scheduler number is one unsigned byte here, so 0xFF reads back as 255. The setter
		// drops bits above the low eight, so 300 is stored and read as 44.
		return (short) (body[4] & 0xFF);
	}

	public void setSchedulerNumber(short value) 
	{
		body[4] = (byte) (value & 0xFF);
	}

	public GetSchedulerRequestV2Message() 
	{
		setMessageType(MessageTypes.SchedulerGetSchedulerRequest);
		
		setVersion((byte)0x02);
		
		header[2] = 0x05;
		
		body = new byte[header[2]];
	}
	
	public GetSchedulerRequestV2Message(GetSchedulerRequestV2MessageBuilder builder)
	{
		this();
		
		// The builder's Version replaces the 2 set by the no-argument constructor.
		setVersion(builder.Version);
		setMessageNumber(builder.MessageNumber);
		setDeviceLongID(builder.DeviceID);
		setSchedulerNumber(builder.SchedulerNumber);
	}
	
	@Override
	public void Parse(byte[] data) 
	{
		// 12 is the 5-byte body plus 7 further bytes. Any other length is rejected.
		if (data == null || data.length != 12)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
	}
	
	@Override
	public String toString() 
	{
		return String.format("Get Scheduler Request Device ID: %s (0x%08X), Scheduler: %d",
				Long.toUnsignedString(getDeviceLongID()),
				getDeviceLongID(),
				getSchedulerNumber());
	}
}
