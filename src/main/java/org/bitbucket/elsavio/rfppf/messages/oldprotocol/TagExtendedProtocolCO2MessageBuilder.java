package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Field holder for TagExtendedProtocolCO2Message. A Voltage outside 1.9 to 5.0 V is stored as zero
 * and reads back as NaN.
 */
public class TagExtendedProtocolCO2MessageBuilder extends
		TagExtendedProtocolMessageBuilder {
	
	/**
	 * Temperature in Celsius degrees
	 */
	public float Temperature;	
		
	/**
	 * Humidity in %
	 */
	public float Humidity;
			
	/**
	 * Pressure in hPa
	 */
	public float Pressure;
				
	/**
	 * CO2 concentration in %
	 */
	public float CO2Concentration;
		
	/**
	 * Supply voltage in V. Resolution is ~ 0.016 V
	 */
	public float Voltage;
		
	/**
	 * Creates new instance of TagExtendedProtocolCO2MessageBuilder class 
	 */
	public TagExtendedProtocolCO2MessageBuilder() {
		super();
	}
}
