package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Carries only the inherited receiver fields. TagDataMessage reads MessageNumber from it.
 */
public class TagDataMessageBuilder extends ReceiverMessageBuilder {
	/**
	 * Creates new instance of TagDataMessageBuilder class
	 */
	public TagDataMessageBuilder() {
		super();
	}
}
