/*
 * Encodes a version-2 scheduler-executed event in an 11-byte body: device ID at offset 0,
 * scheduler number in byte 4, a seconds timestamp at 5, and at 9 a 16-bit word shared by a 4-bit
 * operation number (low nibble) and a 12-bit command (upper bits). The builder constructor first
 * runs the no-arg constructor to allocate the body, then fills it through the setters. Parse
 * checks the total length before passing the bytes to the superclass.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * SchedulerExecutedEventV2Message Class
 */
public class SchedulerExecutedEventV2Message extends EventMessage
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
	 * Sets the Device ID
	 * 
	 */
	public void setDeviceID(long deviceID) {
		System.arraycopy(BitConverter.getBytes((int)(deviceID & 0xFFFFFFFF)), 0, this.body, 0, 4);		
	}

	/**
	 * Returns Scheduler Number.
	 */
	public short getSchedulerNumber() {
		// Masking with 0xFF returns the byte unsigned, 0 to 255.
		try { return (short) (body[4] & 0xFF); } catch (Exception e) { return 0; }
	}

	/**
	 * Sets the Scheduler Number.
	 */
	public void setSchedulerNumber(short schedulerNumber) {
		body[4] = (byte)(schedulerNumber & 0xFF);
	}

	/**
	 * Returns Time Stamp.
	 */
	@Override
	public Timestamp getTS() {
		// The stored value is unsigned whole seconds, so multiplying by 1000 gives epoch
		// milliseconds.
		try { return new Timestamp((BitConverter.toInt32(body, 5) & 0xFFFFFFFFL) * 1000L); } catch (Exception e) { return new Timestamp(0); }
	}

	/**
	 * Sets Time Stamp.
	 */
	@Override
	public void setTS(Timestamp value) {
		long ts = value.getTime() / 1000;
		// Dividing by 1000 drops the milliseconds, so getTS returns the time rounded down to the
		// second.
		byte[] msg = BitConverter.getBytes((int)ts & 0xFFFFFFFF);
		System.arraycopy(msg, 0, this.body, 5, msg.length);
	}

	/**
	 * Returns Operation Number.
	 */
	public short getOperationNumber() {
		try { return (short) (BitConverter.toInt16(body, 9) & 0x000F); } catch (Exception e) { return 0; }
	}

	/**
	 * Sets Operation Number
	 * 
	 */
	public void setOperationNumber(short value) throws Exception {
		short val = BitConverter.toInt16(body, 9);

		// Only the low 4 bits of value are kept, and the command bits above them are preserved;
		// for example, 0x1A is stored as 0xA.
		val = (short) ((val & 0xFFF0) | (value & 0x000F));

		System.arraycopy(BitConverter.getBytes((short)(val & 0xFFFF)), 0, this.body, 9, 2);
	}

	/**
	 * Returns Command.
	 */
	public short getCommand() {
		// For the word 0x1235, this returns command 0x123, and getOperationNumber returns 5.
		try { return (short) ((BitConverter.toInt16(body, 9) >> 4) & 0x0FFF); } catch (Exception e) { return 0; }
	}

	/**
	 * Sets Command
	 * 
	 */
	public void setCommand(short value) throws Exception {

		short val = BitConverter.toInt16(body, 9);

		// The operation nibble is kept, and the command fills the upper 12 bits, so command values
		// above 0xFFF lose their high bits.
		val = (short) ((val & 0x000F) | (value << 4));

		System.arraycopy(BitConverter.getBytes((short)(val & 0xFFFF)), 0, this.body, 9, 2);
	}

	/**
	 * Creates an empty version 2 scheduler executed event message.
	 */
	public SchedulerExecutedEventV2Message()
	{
		super();
		setMessageType(MessageTypes.EventSchedulerExecuted);
		setVersion((byte)2);

		// The body is 11 bytes, and Parse expects 18 bytes in total.
		header[2] = 11;
		body = new byte[header[2]];
	}
	
	/**
	 * Class Constructor.
	 * @param b
	 */
	public SchedulerExecutedEventV2Message(SchedulerExecutedEventV2MessageBuilder b)
	{
		this();
		
		// The builder's version overrides the 2 set by the no-arg constructor.
		setVersion(b.Version);
		setMessageNumber(b.MessageNumber);
		setDeviceID(b.DeviceID);
		setSchedulerNumber(b.SchedulerNumber);
		setTS(b.TS);
		// An exception from either setter is swallowed, which leaves that part of the word as it
		// was.
		try {
			setOperationNumber(b.OperationNumber);
			setCommand(b.Command);
		} catch (Exception ex) { }
	}

	/**
	 * Parses data packet.
	 */
	@Override
	public void Parse(byte[] dataBytes)
	{
		if (dataBytes == null || dataBytes.length != 18)
			throw new RuntimeException("Payload is not correct");

		super.Parse(dataBytes);
	}

	/**
	 * Returns SchedulerExecuted Event in String format
	 * 
	 */
	@Override
	public String toString()
	{
		return String.format("%tT -> Scheduler Executed from Device ID %s (0x%08X) , Scheduler: %d, Operation: %d, Command: %d (0x%03X)"
				, getTS(), Long.toUnsignedString(getDeviceID()), getDeviceID(), getSchedulerNumber(), getOperationNumber(), getCommand(), getCommand());
	}
}
