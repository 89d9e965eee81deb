package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Field holder for TagExtendedProtocolGPSMessage. COG and Speed are kept to 0.01 by truncation and
 * read back correctly only within 0 to 655.35.
 */
public class TagExtendedProtocolGPSMessageBuilder extends
		TagExtendedProtocolMessageBuilder {
	/**
	 * Latitude
	 */
	public float Latitude;	
		
	/**
	 * Longitude
	 */
	public float Longitude;
			
	/**
	 * Altitude
	 */
	public float Altitude;
				
	/**
	 * COG (steps of 0.01 degree)
	 */
	public float COG;
	
	/**
	 * Speed in Knots (steps of 0.01 Knot)
	 */
	public float Speed;
	
	/**
	 * Creates new instance of TagExtendedProtocolGPSMessageBuilder class 
	 */
	public TagExtendedProtocolGPSMessageBuilder() {
		super();
	}
}
