/*
 * Plain holder for the test-info fields that DiagnosticTestInfoMessage.getInfo decodes and setInfo
 * encodes; byte fields are signed Java bytes.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

public class DiagnosticInfo {

    public long LongID;
    public byte CapDelta;
    public byte MessageCounter;
    public byte VersionMin;
    public byte VersionMaj;
    public byte VersionBuild;
    public int SWType;
    public byte LastRSSI;
    public byte AccelCounter;
    public int GPIO_status;
    public byte Rssi;
    public float Voltage;
    public long Data;
}
