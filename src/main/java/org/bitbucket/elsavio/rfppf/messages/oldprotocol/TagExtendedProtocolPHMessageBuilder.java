/*
 * Holds the pH and voltage passed to the setters by the builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagExtendedProtocolPHMessageBuilder extends TagExtendedProtocolMessageBuilder {
    public float PH;
    public float Voltage;
}
