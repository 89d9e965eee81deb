package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Field holder read by the TagExtendedProtocolECMessage constructor. A Voltage outside 1.9 to 5.0
 * V is stored as zero.
 */
public class TagExtendedProtocolECMessageBuilder extends
		TagExtendedProtocolMessageBuilder {
	/**
	 * EC value
	 */
	public float EC;
		
	/**
	 * Supply voltage in V. Resolution is ~ 0.016 V
	 */
	public float Voltage;
	
	/**
	 * Creates new instance of TagExtendedProtocolECMessageBuilder class 
	 */
	public TagExtendedProtocolECMessageBuilder() {
		super();
	}
}
