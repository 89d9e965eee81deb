/*
 * Payload array handed to setTransientData by the builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverTransientMessageBuilder extends ReceiverMessageBuilder {
    public byte[] TransientData;
}
