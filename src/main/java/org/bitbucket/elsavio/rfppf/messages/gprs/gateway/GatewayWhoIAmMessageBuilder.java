package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

/**
 * Field holder for the report constructor; version fields keep their low 8 bits, Serial its low 32
 * bits, and a null MAC leaves the MAC bytes zero.
 */
public class GatewayWhoIAmMessageBuilder {
	public int RFVersionMajor;
	public int RFVersionMinor;
	public int RFVersionBuild;
	
	public int RFBootloaderVersionMajor;
	public int RFBootloaderVersionMinor;
	public int RFBootloaderVersionBuild;
	
	public int HWVersionMajor;
	public int HWVersionMinor;
	public int HWVersionBuild;
	
	public int SWVersionMajor;
	public int SWVersionMinor;
	public int SWVersionBuild;
	
	public long Serial;
	public String MAC;
}
