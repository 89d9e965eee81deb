/*
 * Holds the subtype that the builder constructor writes to body[1].
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagExtendedProtocolMessageBuilder extends TagMessageBuilder{
    public TagExtendedProtocolMessage.ExtendedProtocolMessageTypes Type;
}
