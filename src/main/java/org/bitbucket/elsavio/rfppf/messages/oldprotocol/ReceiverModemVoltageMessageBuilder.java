/*
 * Modem voltage value copied into the message body by its builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverModemVoltageMessageBuilder extends ReceiverMessageBuilder {
    public float ModemVoltage;
}
