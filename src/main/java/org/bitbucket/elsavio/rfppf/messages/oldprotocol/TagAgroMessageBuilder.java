package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Tag Agro single message builder
 */
public class TagAgroMessageBuilder extends TagMessageBuilder {
    /**
     * Voltage
     */
    public float Voltage;
    
    /**
     * Agro value A 
     */
    public int AgroValueA;
    
    /**
     * Agro value B 
     */
    public int AgroValueB;
}
