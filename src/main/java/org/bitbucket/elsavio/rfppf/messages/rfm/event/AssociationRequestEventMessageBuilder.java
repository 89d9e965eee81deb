/*
 * Public fields that AssociationRequestEventMessage's builder constructor copies in. Version,
 * type, number and timestamp come from EventMessageBuilder.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

public class AssociationRequestEventMessageBuilder extends EventMessageBuilder {
    public byte RSSI;
    public long DeviceLongID;
    public boolean IsLowPower;
    public boolean IsEndPoint;
    public int ErrorCode;
    public byte LastAction;
    public int ResetCounter;
}
