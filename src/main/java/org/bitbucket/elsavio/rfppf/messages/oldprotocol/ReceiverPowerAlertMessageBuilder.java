/*
 * Connected flag copied into the body byte by the builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverPowerAlertMessageBuilder extends ReceiverMessageBuilder
{
    public boolean ExternalPowerConnected;
}
