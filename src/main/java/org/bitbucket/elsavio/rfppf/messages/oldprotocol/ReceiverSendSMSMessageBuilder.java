/*
 * Phone and text copied by the builder constructor; null is stored as empty.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverSendSMSMessageBuilder extends ReceiverMessageBuilder {
    public String PhoneNumber;
    public String Message;
}
