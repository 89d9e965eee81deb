/*
 * Holds temperature, pressure and humidity inputs for the pressure message's constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPressureMessageBuilder extends TagMessageBuilder {
	public float Temperature;
    public float Pressure;
    public float Humidity;
}
