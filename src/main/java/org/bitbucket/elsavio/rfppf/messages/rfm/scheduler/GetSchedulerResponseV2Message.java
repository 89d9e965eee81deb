/*
 * Builds and reads the version 2 get-scheduler response, a compact 20-byte body. The device ID
 * sits at 0-3 and a one-byte scheduler number at 4. Two operation times follow as unsigned seconds
 * at 5-8 and 9-12, then the period in tens of minutes at 13-14 and a one-byte execution count at
 * 15. Two 12-bit commands are packed into 16-18, with the status code at 19. The two command
 * setters share byte 17 and each keeps the other's nibble intact, so they can be called in either
 * order.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class GetSchedulerResponseV2Message extends SchedulerMessage 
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
		return (short) (body[4] & 0xFF);
	}
	
	public void setSchedulerNumber(short value)
	{
		body[4] = (byte) (value & 0xFF);
	}
		
	public Timestamp getSchedulerOperation1Time()
	{
		try
		{
			// Stored value is whole seconds since 1970, scaled to milliseconds for Timestamp. A
			// failed read yields the epoch.
			return new Timestamp((BitConverter.toInt32(body, 5) & 0xFFFFFFFFL) * 1000);
		}
		catch (Exception ex)
		{
			return new Timestamp(0);
		}
	}

	public void setSchedulerOperation1Time(Timestamp value)
	{
		// Sub-second milliseconds are dropped, and the int cast keeps the low 32 bits.
		long ts = value.getTime() / 1000;
		ts &= 0xFFFFFFFF;
		
		byte[] topbytes = BitConverter.getBytes((int)ts);
		
		System.arraycopy(topbytes, 0, body, 5, topbytes.length);
	}	

	public Timestamp getSchedulerOperation2Time()
	{
		try
		{
			return new Timestamp((BitConverter.toInt32(body, 9) & 0xFFFFFFFFL) * 1000);
		}
		catch (Exception ex)
		{
			return new Timestamp(0);
		}
	}

	public void setSchedulerOperation2Time(Timestamp value)
	{
		long ts = value.getTime() / 1000;
		ts &= 0xFFFFFFFF;
		
		byte[] topbytes = BitConverter.getBytes((int)ts);
		
		System.arraycopy(topbytes, 0, body, 9, topbytes.length);
	}	
	
	public Duration getSchedulerPeriod()
	{				
		try
		{
			// The 16-bit field counts units of 10 minutes, so a stored 9 reads as 90 minutes. The
			// largest value, 65535, reads as 655350 minutes.
			return Duration.ofMinutes(((BitConverter.toInt16(body, 13) & 0xFFFF) * 10) & 0xFFFFFFFFL);
		}
		catch (Exception ex)
		{
			return Duration.ZERO;
		}
	}

	public void setSchedulerPeriod(Duration value)
	{
		// Division truncates to the lower 10-minute step, so 25 minutes is stored as 2 and reads
		// back as 20 minutes.
		long val = value.toMinutes() / 10;
		val &= 0xFFFF;
		
		byte[] topbytes = BitConverter.getBytes((short)val);
		
		System.arraycopy(topbytes, 0, body, 13, topbytes.length);
	}

	public short getSchedulerNumberOfExecutions()
	{
		// One unsigned byte, so counts above 255 lose their high bits in the setter.
		return (short) (body[15] & 0xFF);
	}

	public void setSchedulerNumberOfExecutions(short value)
	{
		body[15] = (byte) (value & 0xFF);
	}
	
	public short getCommand1() {
		try {
			// Command 1 takes its low 8 bits from byte 16 and its top 4 bits from the high nibble
			// of byte 17. For example, bytes 0xBC and 0xA3 give 0xABC.
			return (short) ((body[16] & 0xFF) | (body[17] & 0xF0) << 4);
		} catch (Exception ex){
			return 0;
		}
	}
	
	public void setCommand1(short value) {
		body[16] = (byte) (value & 0xFF);
		// Bits 8-11 of value are shifted into the high nibble of byte 17 while its low nibble,
		// which belongs to command 2, is kept. Bits above 11 are dropped.
		body[17] = (byte) (((value >> 4) & 0xF0) | (byte) (body[17] & 0x0f));
	}
	
	public short getCommand2() {
		try {
			// Command 2 takes its low 4 bits from the low nibble of byte 17 and bits 4-11 from
			// byte 18. For example, bytes 0xA3 and 0x12 give 0x123.
			return (short) ((body[17] & 0x0f) | ((body[18] & 0xFF) << 4));
		} catch (Exception ex) {
			return 0;
		}
	}
	
	public void setCommand2(short value) {
		// The high nibble of byte 17, owned by command 1, is preserved. Only bits 0-11 of value
		// are stored.
		body[17] = (byte) ((byte) (body[17] & 0xf0) | (value & 0x0f));
		body[18] = (byte) ((value >> 4) & 0xff);
	}

	public MessageStatus getStatus()
	{
		// Codes outside 0 to 3 throw IllegalArgumentException, and so does toString, which calls
		// this method.
		return MessageStatus.getMessageStatus(body[19]);
	}
	
	public void setStatus(MessageStatus value)
	{
		body[19] = (byte)(value.getValue() & 0xFF);
	}

	public GetSchedulerResponseV2Message() {
		setMessageType(MessageTypes.SchedulerGetSchedulerResponse);
		
		setVersion((byte) 0x02);
		
		// 0x14 is 20, covering offsets 0 through the status at 19.
		header[2] = 0x14;
		
		body = new byte[header[2]];
	}
	
	public GetSchedulerResponseV2Message(GetSchedulerResponseV2MessageBuilder builder) {
		this();
		
		// The builder's Version replaces the 2 set by the no-argument constructor. The builder's
		// Status, both times and the period must be non-null.
		setVersion(builder.Version);
		setMessageNumber(builder.MessageNumber);
		setDeviceLongID(builder.DeviceID);
		setSchedulerNumber(builder.SchedulerNumber);
		setStatus(builder.Status);
		setSchedulerOperation1Time(builder.SchedulerOperation1Time);
		setSchedulerOperation2Time(builder.SchedulerOperation2Time);
		setSchedulerPeriod(builder.SchedulerPeriod);
		setSchedulerNumberOfExecutions(builder.SchedulerNumberOfExecutions);
		setCommand1(builder.Command1);
		setCommand2(builder.Command2);
	}
	
	@Override
	public void Parse(byte[] data) {
		if (data == null)
			throw new RuntimeException("Payload is not correct");
		
		// 27 is the 20-byte body plus 7 further bytes.
		if (data.length != 27)
			throw new RuntimeException("Payload is not correct");
				
		super.Parse(data);
	}
	
	@Override
	public String toString() {	
		// Because the period is a multiple of 10 minutes, it always prints with 00 seconds, e.g.
		// 01:30:00. %03X fits the 12-bit commands.
		Duration dur = getSchedulerPeriod();
		
		return (String.format("Get Scheduler Response Device ID: %s (0x%08X), Scheduler: %d, Operation 1 Time: %s, Operation 2 Time: %s , Period: %02d:%02d:%02d, Number Of Executions: %d, Command 1: %d (0x%03X), Command 2: %d (0x%03X), Status: %s",
			Long.toUnsignedString(getDeviceLongID()),
			getDeviceLongID(),				
			getSchedulerNumber(),
			new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(getSchedulerOperation1Time()),
			new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(getSchedulerOperation2Time()),
			dur.toHours(),
			(dur.toMinutes() % 60L),
			(dur.getSeconds() % 60L),
			getSchedulerNumberOfExecutions(),
			getCommand1(),
			getCommand1(),
			getCommand2(),
			getCommand2(),
			getStatus().toString()));
	}
}
