/*
 * Text passed to setMessage by the ReceiverInformativeMessage constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class ReceiverInformativeMessageBuilder extends ReceiverMessageBuilder {
	public String Message;
}
