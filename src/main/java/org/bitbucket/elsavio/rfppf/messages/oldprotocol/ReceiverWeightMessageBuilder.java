/*
 * Weight value copied into the body by the builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverWeightMessageBuilder extends ReceiverMessageBuilder {
    public float Weight;
}
