package org.bitbucket.elsavio.rfppf.messages.rfm.configuration;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * Reply carrying a device time as unsigned 32-bit seconds in a 4-byte body, giving an 11-byte
 * frame. getTime scales the seconds to milliseconds for a java.sql.Timestamp and setTime scales
 * back, dropping sub-second precision.
 */
public class GetTimeResponseMessage extends ConfigureMessage {
	
	private static final long serialVersionUID = 1L;
	
	public java.sql.Timestamp getTime() {
		try {
			// Seconds are masked to unsigned and multiplied by 1000; e.g. 60 becomes a Timestamp
			// of 60000 ms. A decode exception yields the epoch.
			return new Timestamp(((long)BitConverter.toInt32(this.body, 0)  & 0xFFFFFFFFL)* 1000L);
		} catch (Exception ex) {
			return new Timestamp(0L);
		}
	}
	public void setTime(java.sql.Timestamp value) {
		// Integer division truncates milliseconds, so 1500 ms is stored as 1 second, and the
		// result keeps only its low 32 bits.
		long ts = value.getTime() / 1000L;
		byte[] msg = BitConverter.getBytes((int)(ts & 0xFFFFFFFFL));
		// Every encoded byte is copied into the 4-byte body starting at offset 0.
		System.arraycopy(msg, 0, this.body, 0, msg.length);
	}
	
	public GetTimeResponseMessage() {
		setMessageType(MessageTypes.ConfigTimestampResponse);
		this.header[2] = 4;
		this.body = new byte[header[2]];
	}

	public GetTimeResponseMessage(GetTimeResponseMessageBuilder builder) {
		this();
		this.setVersion(builder.Version);
		this.setMessageNumber(builder.MessageNumber);
		// builder.Time must be non-null, because setTime calls getTime on it.
		this.setTime(builder.Time);
	}
	
	@Override
	public void Parse(byte[] data) {
		// 11 = 5 header + 4 body + 2 CRC.
		if ((data == null) || (data.length != 11)) {
			throw new RuntimeException("Payload is not correct");
		} else {
			super.Parse(data);
		}
	}
	
	@Override
	public String toString() {
		// %tT prints only the time of day as hours, minutes and seconds in the default time zone.
		return String.format("Get Time Response: %tT", getTime());
	}


}
