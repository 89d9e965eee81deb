package org.bitbucket.elsavio.rfppf.messages.rfm.event;

/**
 * StatusEventMessageBuilder Class
 * Builder for StatusEventMessage
 * 
 */
public class StatusEventMessageBuilder extends EventMessageBuilder
{
	/** Device SDLA */
	public long DeviceSDLA;
	/** RSSI */
	public byte RSSI;
	/** ParentRSSI */
	public byte ParentRSSI;
	/** SWType */
	public short SWType;
	/** VersionBuild */
	public short VersionBuild;
	/** VersionMin */
	public short VersionMin;
	/** VersionMaj */
	public short VersionMaj;
	/** UplinkErrorPercent */
	public float UplinkErrorPercent;
	/** DownlinkErrorPercent */
	public float DownlinkErrorPercent;
	/** Voltage */
	public float Voltage;
	/** IsCharging */
	public boolean IsCharging;
	/** ParentDeviceSDLA */
	public long ParentDeviceSDLA;
}
