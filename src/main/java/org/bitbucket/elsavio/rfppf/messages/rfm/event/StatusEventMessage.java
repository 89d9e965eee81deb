package org.bitbucket.elsavio.rfppf.messages.rfm.event;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

/**
 * StatusEventMessage Class
 */
public class StatusEventMessage extends EventMessage
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns Device SDLA.
	 */
	public long getDeviceSDLA() {
		try { return BitConverter.toInt32(body, 0) & 0xFFFFFFFFL; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets Device DLA.
	 * 
	 */
	public void setDeviceSDLA(long deviceDLA) {
		System.arraycopy(BitConverter.getBytes((int)(deviceDLA & 0xFFFFFFFF)), 0, this.body, 0, 4);		
	}

	/**
	 * Returns RSSI
	 */
	public byte getRSSI() { return body[4]; }

	/**
	 * Sets the RSSI
	 * 
	 */
	public void setRSSI(byte rssi) { body[4] = rssi; }

	/**
	 * Returns Parent RSSI.
	 */
	public byte getParentRSSI() { return body[5]; }

	/**
	 * Sets the Parent RSSI.
	 * 
	 */
	public void setParentRSSI(byte parentRSSI) { body[5] = parentRSSI; }

	/**
	 * Returns SW type
	 */
	public short getSWType() { return (short)(body[6] & 0xFF); }

	/**
	 * Sets the SW type.
	 * 
	 */
	public void setSWType(short swType) { body[6] = (byte)(swType & 0xFF); }

	/**
	 * Returns Version Build
	 */
	public short getVersionBuild() { return (short)(body[7] & 0xFF); }

	/**
	 * Sets the Version Build
	 * 
	 */
	public void setVersionBuild(short versionBuild) { body[7] = (byte) (versionBuild & 0xFF); }

	/**
	 * Returns Version Min
	 */
	public short getVersionMin() { return (short)(body[8] & 0xFF); }

	/**
	 * Sets the Version Min
	 * 
	 */
	public void setVersionMin(short versionMin) { body[8] = (byte)(versionMin & 0xFF); }

	/**
	 * Returns Version Major
	 */
	public short getVersionMaj() { return (short)(body[9] & 0xFF); }

	/**
	 * Sets the Version Major
	 * 
	 */
	public void setVersionMaj(short versionMaj) { body[9] = (byte)(versionMaj & 0xFF); }

	/**
	 * Returns Uplink Error Percentage.
	 */
	public float getUplinkErrorPercentage() {
		// Failure returns NaN, not the 0 the integer getters return.
		try { return (BitConverter.toInt16(body, 10) & 0xFFFF) / 100F; } catch (Exception e) { return Float.NaN; }
	}

	/**
	 * Sets the Uplink Error Percent
	 * 
	 */
	public void setUplinkErrorPercentage(float value) {
		// Stored as truncated hundredths: 12.345 becomes 1234 and reads back as 12.34. The range
		// is 0 to 655.35; -1 becomes 0xFF9C and reads back as 654.36.
		System.arraycopy(BitConverter.getBytes((short)((int)(value * 100) & 0xFFFF)), 0, this.body, 10, 2);
	}

	/**
	 * Returns Downlink Error Percentage.
	 */
	public float getDownlinkErrorPercentage() {
		try { return (BitConverter.toInt16(body, 12) & 0xFFFF) / 100F; } catch (Exception e) { return Float.NaN; }
	}

	/**
	 * Sets the Downlink Error Percent
	 * 
	 */
	public void setDownlinkErrorPercentage(float deltaBetweenErrors) {
		// Same hundredths encoding as the uplink value.
		System.arraycopy(BitConverter.getBytes((short)((int)(deltaBetweenErrors * 100) & 0xFFFF)), 0, this.body, 12, 2);		
	}

	/**
	 * Returns Battery Voltage.
	 */
	public float getVoltage() {
		try { return BitConverter.toSingle(body, 14) / 1000; } catch (Exception e) { return Float.NaN; }
	}

	/**
	 * Sets the Battery Voltage.
	 * 
	 */
	public void setVoltage(float value) {
		// The float written is value times 1000, so 3.7 is stored as 3700.0 and getVoltage divides
		// it back.
		System.arraycopy(BitConverter.getBytes(value * 1000f), 0, this.body, 14, 4);		
	}

	/**
	 * Returns true if device is running on external power.
	 */
	public boolean getIsCharging() { return body[18] != 0; }

	/**
	 * Sets if device is running on external power.
	 * 
	 */
	public void setIsCharging(boolean isCharging) { body[18] = (byte)(isCharging ? 1 : 0); }

	/**
	 * Returns Parent Device SDLA.
	 */
	public long getParentDeviceSDLA() {
		try { return BitConverter.toInt32(body, 19) & 0xFFFFFFFFL; } catch (Exception e) { return 0; }
	}

	/**
	 * Sets the Parent Device SDLA
	 * 
	 * @param value is parent device SDLA.
	 */
	public void setParentDeviceSDLA(long value) {
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, this.body, 19, 4);		
	}

	/**
	 * Returns Time Stamp.
	 */
	@Override
	public Timestamp getTS()
	{
		try { return new Timestamp((BitConverter.toInt32(body, 23) & 0xFFFFFFFFL) * 1000L); } catch (Exception e) { return new Timestamp(0); }
	}

	/**
	 * Sets Time Stamp.
	 */
	@Override
	public void setTS(Timestamp tS)
	{
		// The sub-second part is truncated, and a null tS throws.
		long ts = tS.getTime() / 1000;
		byte[] msg = BitConverter.getBytes((int)ts & 0xFFFFFFFF);
		System.arraycopy(msg, 0, this.body, 23, msg.length);
	}

	/**
	 * Class Constructor.
	 */
	public StatusEventMessage()
	{
		super();

		// Update Some fields
		setMessageType(MessageTypes.StatusEvent);
		setVersion((byte)2);

		// Message Size
		header[2] = 28;
		// Body layout: SDLA 0-3, RSSI 4, parent RSSI 5, SW type 6, build 7, minor 8, major 9,
		// uplink 10-11, downlink 12-13, voltage 14-17, charging 18, parent SDLA 19-22, seconds
		// 23-26. No accessor here touches byte 27.
		body = new byte[header[2]];
	}

	/**
	 * Class Constructor.
	 * @param b
	 */
	public StatusEventMessage(StatusEventMessageBuilder b)
	{
		this();
		// Overwrites the version 2 set by this(), and the next line overwrites the StatusEvent
		// type. The builder must set both.
		setVersion(b.Version);
		setMessageType(b.MessageType);
		setMessageNumber(b.MessageNumber);
		setDeviceSDLA(b.DeviceSDLA);
		setRSSI(b.RSSI);
		setParentRSSI(b.ParentRSSI);
		setSWType(b.SWType);
		setVersionBuild(b.VersionBuild);
		setVersionMin(b.VersionMin);
		setVersionMaj(b.VersionMaj);
		setUplinkErrorPercentage(b.UplinkErrorPercent);
		setDownlinkErrorPercentage(b.DownlinkErrorPercent);
		setVoltage(b.Voltage);
		setIsCharging(b.IsCharging);
		setParentDeviceSDLA(b.ParentDeviceSDLA);
		setTS(b.TS);
	}
	
	/**
	 * Parses data packet.
	 */
	@Override
	public void Parse(byte[] dataBytes)
	{
		// 35 is the 28-byte body plus 7; other lengths throw before super.Parse.
		if (dataBytes == null || dataBytes.length != 35)
			throw new RuntimeException("Payload is not correct");

		super.Parse(dataBytes);
	}

	/**
	 * Returns Software version String.
	 */
	public String getSoftwareVersionString() { return String.format("SwType: %d, Version %d.%d.%d", (int)getSWType(), (int)getVersionMaj(), (int)getVersionMin(), (int)getVersionBuild()); }

	/**
	 * Returns Status Event in String format con various log informations.
	 */
	@Override
	public String toString()
	{
		// RSSI values are signed bytes printed as dBm, and %% emits a literal percent sign.
		return String.format(
				"%tT -> Status from %s (0x%08X): Parent id: %s (0x%08X), Uplink error %%: %f, Downlink error %%: %f, Voltage: %f V, Charging: %b, RSSI: %d dBm, RSSI from Parent: %d dBm, %s"
				, getTS(), Long.toUnsignedString(getDeviceSDLA()), getDeviceSDLA(), Long.toUnsignedString(getParentDeviceSDLA()), getParentDeviceSDLA(), getUplinkErrorPercentage(), getDownlinkErrorPercentage(), getVoltage(), getIsCharging(), getRSSI(), getParentRSSI(), getSoftwareVersionString());
	}
}
