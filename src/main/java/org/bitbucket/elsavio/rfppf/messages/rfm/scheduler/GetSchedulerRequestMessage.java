/*
 * Builds and reads the version 1 get-scheduler request, whose 6-byte body holds a 4-byte device ID
 * at offset 0 and a 2-byte scheduler number at offset 4. Both fields read back as unsigned. The
 * no-argument constructor sets the message type and allocates the body before any setter runs. The
 * builder constructor relies on that, then copies the builder's values in.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class GetSchedulerRequestMessage extends SchedulerMessage
{
	private static final long serialVersionUID = 1L;
	
	public long getDeviceLongID()
	{
		try
		{
			// Masking with 0xFFFFFFFFL widens the 32-bit field without sign extension, so a stored
			// -1 reads back as 4294967295. Any exception from the read yields 0.
			return (BitConverter.toInt32(body, 0) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	public void setDeviceLongID(long value)
	{
		// The int cast keeps only the low 32 bits of value, and those four bytes overwrite offsets
		// 0 to 3.
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 0, 4);
	}

	public int getSchedulerNumber() 
	{
		try
		{
			return BitConverter.toInt16(body, 4) & 0xFFFF;
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	public void setSchedulerNumber(int value) 
	{
		System.arraycopy(BitConverter.getBytes(value & 0xFFFF), 0, body, 4, 2);
	}

	public GetSchedulerRequestMessage() 
	{
		setMessageType(MessageTypes.SchedulerGetSchedulerRequest);
		
		header[2] = 0x06;
		
		// header[2] carries the body length, so sizing the body from it keeps the two equal at 6.
		body = new byte[header[2]];
	}
	
	public GetSchedulerRequestMessage(GetSchedulerRequestMessageBuilder builder)
	{
		this();
		
		setVersion(builder.Version);
		setMessageNumber(builder.MessageNumber);
		setDeviceLongID(builder.DeviceID);
		setSchedulerNumber(builder.SchedulerNumber);
	}
	
	@Override
	public void Parse(byte[] data) 
	{
		// 13 is the 6-byte body plus 7 further bytes. Any other length is rejected before
		// super.Parse sees the data.
		if (data == null || data.length != 13)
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
