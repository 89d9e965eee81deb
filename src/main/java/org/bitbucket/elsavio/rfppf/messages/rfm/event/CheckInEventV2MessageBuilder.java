/*
 * Public fields that CheckInEventV2Message's builder constructor passes to its setters. Version,
 * type, number and timestamp come from EventMessageBuilder.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

public class CheckInEventV2MessageBuilder extends EventMessageBuilder {
    public long DeviceSDLA;
    public boolean IsLowPower;
    public byte RSSI;
    public short Position;
    public short SWType;
    public short VersionBuild;
    public short VersionMin;
    public short VersionMaj;
    public byte ParentRSSI;
    public short SuperFrame;
    public float Voltage;
    public short ChildrenNum;
    public long ParentDeviceSDLA;
    /**
     * Given as a percentage. The message stores it in truncated hundredths, and only when the body
     * is the 30-byte form.
     */
    public float UplinkErrorPercent;
    public float DownlinkErrorPercent;
}
