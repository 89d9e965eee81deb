/*
 * Public fields that CheckInEventMessage's builder constructor passes through its setters.
 * Version, type, number and timestamp come from EventMessageBuilder.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

public class CheckInEventMessageBuilder extends EventMessageBuilder {
    public long DeviceLongID;
    public int DeviceShortID;
    public boolean IsLowPower;
    /**
     * Given with its sign. The setter stores it negated.
     */
    public byte RSSI;
    public int SWType;
    public byte VersionBuild;
    public byte VersionMin;
    public byte VersionMaj;
    public byte ParentRSSI;
    public byte SuperFrame;
    public float Voltage;
    public byte ChildrenNum;
    public long ParentLongID;
    public int ParentShortID;
    public byte UpdateStatus;
}
