/*
 * Holds the axes and voltage that the builder constructor passes to the setters.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagExtendedProtocolMAGMessageBuilder extends TagExtendedProtocolMessageBuilder {
    public short X;
    public short Y;
    public short Z;
    public float Voltage;
}
