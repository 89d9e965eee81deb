package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * SchedulerExecuted Event Message.
 */
public class SchedulerExecutedEventMessage extends EventMessage
{

	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns Device ID.
	 */
	public long getDeviceID() {
		try { return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets Device ID.
	 */
	public void setDeviceID(long length) {
		// Only the low 32 bits survive the int cast.
		System.arraycopy(BitConverter.getBytes((int)(length & 0xFFFFFFFF)), 0, this.body, 0, 4);		
	}

	/**
	 * Returns Scheduler Number.
	 */
	public int getSchedulerNumber() {
		try { return BitConverter.toInt16(body, 4) & 0xFFFF; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets the Scheduler Number
	 * 
	 */
	public void setSchedulerNumber(int schedulerNumber) {
			System.arraycopy(BitConverter.getBytes(schedulerNumber & 0xFFFF), 0, this.body, 4, 2);
	}

	/**
	 * Returns the Time Stamp.
	 */
	@Override
	public Timestamp getTS() {
		try { return new Timestamp((BitConverter.toInt32(body, 6) & 0xFFFFFFFFL) * 1000L); } catch (Exception e) { return new Timestamp(0); }
	}

	/**
	 * Sets the Time Stamp
	 * 
	 */
	@Override
	public void setTS(Timestamp value) {
		long ts = value.getTime() / 1000;
			byte[] msg = BitConverter.getBytes((int)ts & 0xFFFFFFFF);
		System.arraycopy(msg, 0, this.body, 6, msg.length);
	}

	/**
	 * Returns SchedulertRun Command.
	 */
	public long getCommand() {
		try { return BitConverter.toInt32(body, 10) & 0xFFFFFFFFL; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets the SchedulerRun Command.
	 */
	public void setCommand(long command) {
		System.arraycopy(BitConverter.getBytes((int)(command & 0xFFFFFFFF)), 0, this.body, 10, 4);
	}

	/**
	 * Creates an empty scheduler executed event message.
	 */
	public SchedulerExecutedEventMessage()
	{
		super();

		setMessageType(MessageTypes.EventSchedulerExecuted);

		header[2] = 14;
		// Body layout: device ID 0-3, scheduler number 4-5, seconds 6-9, command 10-13.
		body = new byte[header[2]];
	}

	/**
	 * Class Constructor.
	 * @param b
	 */
	public SchedulerExecutedEventMessage(SchedulerExecutedEventMessageBuilder b)
	{
		this();
		// The builder's MessageType is never applied, so the type stays EventSchedulerExecuted.
		setVersion(b.Version);
		setMessageNumber(b.MessageNumber);
		setDeviceID(b.DeviceID);
		setSchedulerNumber(b.SchedulerNumber);
		setTS(b.TS);
		setCommand(b.Command);
	}

	/**
	 * Parses data packet.
	 */
	@Override
	public void Parse(byte[] dataBytes)
	{
		// 21 is the 14-byte body plus 7; any other length is rejected before super.Parse runs.
		if (dataBytes == null || dataBytes.length != 21)
			throw new RuntimeException("Payload is not correct");

		super.Parse(dataBytes);
	}

	/**
	 * Returns SchedulerExecuted Event in String format.
	 * 
	 */
	@Override
	public String toString()
	{
		// Device ID and command print in decimal and hex; both are already non-negative longs.
		return String.format(
				"%tT -> Scheduler Executed from Device ID %s (0x%08X) , Scheduler: %d, Command: %s (0x%08X)"
				, getTS(), Long.toUnsignedString(getDeviceID()), getDeviceID(), getSchedulerNumber(), Long.toUnsignedString(getCommand()), getCommand());
	}
}
