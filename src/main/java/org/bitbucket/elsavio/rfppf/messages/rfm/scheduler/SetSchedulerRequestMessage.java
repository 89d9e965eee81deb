/*
 * Builds and reads the version 1 set-scheduler request, a 22-byte body. The device ID sits at 0-3
 * and the scheduler number at 4-5. Then come the start time as unsigned seconds at 6-9, the period
 * in minutes at 10-13, the execution count at 14-17 and the command at 18-21. It matches the
 * version 1 get response byte for byte, except that no status byte follows. Setters write into the
 * body the no-argument constructor allocates, so that constructor must run first.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class SetSchedulerRequestMessage extends SchedulerMessage 
{
	private static final long serialVersionUID = 1L;

	public long getDeviceLongID()
	{
		try
		{
			// Reading with 0xFFFFFFFFL keeps the full unsigned 32-bit range. Any exception from
			// the read yields 0.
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

	public int getSchedulerNumber() 
	{
		try
		{
			// Masking with 0xFFFF makes the 16-bit field unsigned, so a stored -1 reads as 65535.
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

	public Timestamp getSchedulerStartTime()
	{
		try
		{
			// Whole seconds since 1970 are scaled to milliseconds. On failure the epoch is
			// returned.
			return new Timestamp((BitConverter.toInt32(body, 6) & 0xFFFFFFFFL) * 1000);
		}
		catch (Exception ex)
		{
			return new Timestamp(0);
		}
	}

	public void setSchedulerStartTime(Timestamp value)
	{
		// Integer division drops milliseconds, so 2999 ms is stored as 2 seconds.
		long ts = value.getTime() / 1000;
		ts &= 0xFFFFFFFF;
		
		byte[] topbytes = BitConverter.getBytes((int)ts);
		
		System.arraycopy(topbytes, 0, body, 6, topbytes.length);
	}	

	public Duration getSchedulerPeriod()
	{				
		try
		{
			// Period is an unsigned minute count. On failure Duration.ZERO is returned.
			return Duration.ofMinutes(BitConverter.toInt32(body, 10) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return Duration.ZERO;
		}
	}

	public void setSchedulerPeriod(Duration value)
	{
		// toMinutes truncates, so 119 seconds is stored as 1 minute.
		long val = value.toMinutes();
		val &= 0xFFFFFFFF;
		
		byte[] topbytes = BitConverter.getBytes((int)val);
		
		System.arraycopy(topbytes, 0, body, 10, topbytes.length);
	}

	public long getSchedulerNumberOfExecutions()
	{
		try
		{
			return (BitConverter.toInt32(body, 14) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	public void setSchedulerNumberOfExecutions(long value)
	{
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 14, 4);
	}

	public long getCommand()
	{
		try
		{
			return (BitConverter.toInt32(body, 18) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	public void setCommand(long value)
	{
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, body, 18, 4);
	}

	public SetSchedulerRequestMessage()
	{
		setMessageType(MessageTypes.SchedulerSetSchedulerRequest);
		
		header[2] = 0x16;
		
		// 0x16 is 22, covering offsets 0 through the command ending at 21.
		body = new byte[header[2]];
	}
	
	public SetSchedulerRequestMessage(SetSchedulerRequestMessageBuilder builder)
	{
		this();
		
		setVersion(builder.Version);
		setMessageNumber(builder.MessageNumber);
		setDeviceLongID(builder.DeviceID);
		setSchedulerNumber(builder.SchedulerNumber);
		// SchedulerStartTime and SchedulerPeriod from the builder must be non-null, since their
		// setters call getTime and toMinutes.
		setSchedulerStartTime(builder.SchedulerStartTime);
		setSchedulerPeriod(builder.SchedulerPeriod);
		setSchedulerNumberOfExecutions(builder.SchedulerNumberOfExecutions);
		setCommand(builder.Command);
	}
	
	@Override
	public void Parse(byte[] data) 
	{
		// 29 is the 22-byte body plus 7 further bytes. Null or any other length is rejected before
		// super.Parse.
		if (data == null || data.length != 29)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
	}
	
	@Override
	public String toString() 
	{	
		// The seconds part of the period always prints 00, because only whole minutes are stored.
		// 150 minutes prints 02:30:00.
		Duration dur = getSchedulerPeriod();
		
		return (String.format("Set Scheduler Request Device ID: %s (0x%08X), Scheduler: %d, Start Time: %s, Period: %02d:%02d:%02d, Number Of Executions: %d, Command: %s (0x%08X)",
			Long.toUnsignedString(getDeviceLongID()),
			getDeviceLongID(),				
			getSchedulerNumber(),
			new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(getSchedulerStartTime()),
			dur.toHours(),
			(dur.toMinutes() % 60L),
			(dur.getSeconds() % 60L),
			getSchedulerNumberOfExecutions(),
			Long.toUnsignedString(getCommand()),
			getCommand()));
	}

}
