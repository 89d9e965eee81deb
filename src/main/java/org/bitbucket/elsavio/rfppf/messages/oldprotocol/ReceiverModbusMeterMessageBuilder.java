/*
 * Values that the ReceiverModbusMeterMessage builder constructor writes, one per reading, in body
 * order; any field left unset is sent as 0.0.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverModbusMeterMessageBuilder extends ReceiverMessageBuilder {
    public float Phase1Voltage;
    public float Phase2Voltage;
    public float Phase3Voltage;
    public float Line1ToLine2Voltage;
    public float Line2ToLine3Voltage;
    public float Line3ToLine1Voltage;
    public float Phase1Current;
    public float Phase2Current;
    public float Phase3Current;
    public float TotalPower;
    public float Phase1Power;
    public float Phase2Power;
    public float Phase3Power;

}
