package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * ErrorEventMessage Class
 */
public class ErrorEventMessage extends EventMessage
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns long Device ID
	 * @return deviceLongID
	 */
	public long getDeviceLongID() {
		// Masked to read the 32 bits as unsigned; a short body yields 0, the same as a real zero
		// ID.
		try { return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets long Device ID
	 * @param deviceLongID
	 */
	public void setDeviceLongID(long deviceLongID) {
		// The int cast keeps only the low 32 bits, so 0x100000005 is stored as 5.
		System.arraycopy(BitConverter.getBytes((int)(deviceLongID & 0xFFFFFFFF)), 0, this.body, 0, 4);		
	}

	/**
	 * Returns Error Code
	 * 
	 * @return errorCode
	 */
	public int getErrorCode()
	{
		try { return BitConverter.toInt16(body, 4) & 0xFFFF; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets the error code.
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(int errorCode)
	{
		System.arraycopy(BitConverter.getBytes(errorCode & 0xFFFF), 0, body, 4, 2);
	}

	/**
	 * Returns TimeStamp
	 */
	@Override
	public Timestamp getTS()
	{
		// The field holds whole seconds since the epoch, read unsigned and scaled to milliseconds.
		try { return new Timestamp((BitConverter.toInt32(body, 6) & 0xFFFFFFFFL) * 1000L); } catch (Exception e) { return new Timestamp(0); }
	}

	/**
	 * Sets Time Stamp
	 * 
	 * @param timeStamp
	 */
	@Override
	public void setTS(Timestamp timeStamp)
	{
		// Division truncates: 1500 ms is stored as 1 s and reads back as 1000 ms.
		long ts = timeStamp.getTime() / 1000;
			byte[] msg = BitConverter.getBytes((int)ts & 0xFFFFFFFF);
		System.arraycopy(msg, 0, this.body, 6, msg.length);
	}
	
	/**
	 * Creates an empty error event message.
	 */
	public ErrorEventMessage()
	{
		super();

		setMessageType(MessageTypes.EventError);

		header[2] = 10;
		body = new byte[header[2]];
	}
	
	/**
	 * Class Constructor
	 * @param b
	 */
	public ErrorEventMessage(ErrorEventMessageBuilder b)
	{
		this();
		
		setVersion(b.Version);
		// Overwrites the EventError type set by this().
		setMessageType(b.MessageType);
		setMessageNumber(b.MessageNumber);
		setDeviceLongID(b.DeviceLongID);
		setErrorCode(b.ErrorCode);
		setTS(b.TS);
	}
	
	/**
	 * Parses data packet.
	 */
	@Override
	public void Parse(byte[] dataBytes)
	{
		// 17 is the 10-byte body plus 7; other lengths throw before super.Parse.
		if (dataBytes == null || dataBytes.length != 17)
			throw new RuntimeException("Payload is not correct");

		super.Parse(dataBytes);
	}
}
