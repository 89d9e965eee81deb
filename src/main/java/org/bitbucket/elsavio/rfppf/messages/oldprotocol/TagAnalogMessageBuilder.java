package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag analog message builder
 */
public class TagAnalogMessageBuilder extends TagMessageBuilder {
    /**
     * Voltage
     */
    public float Voltage;
    
    /**
     * Analog value
     */
    public int AnalogValue;
    
    /**
     * Analog value B
     */
    public int AnalogValueB;
}
