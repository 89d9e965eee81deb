/*
 * Holds the message number that the ReceiverMessage builder constructor copies into the header.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverMessageBuilder {
    public byte MessageNumber;
}
