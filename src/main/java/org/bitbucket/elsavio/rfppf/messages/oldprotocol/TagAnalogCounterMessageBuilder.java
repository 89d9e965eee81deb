package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag analog counter message builder
 */
public class TagAnalogCounterMessageBuilder extends TagMessageBuilder {
    /**
     * Voltage
     */
    public float Voltage;
    
    /**
     * Analog value
     */
    public int AnalogValue;
    
    /**
     * Counter
     */
    public int Counter;
}
