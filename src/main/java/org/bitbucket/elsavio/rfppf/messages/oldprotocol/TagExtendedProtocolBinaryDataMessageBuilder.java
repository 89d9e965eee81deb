package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Holds BinaryData. Null or empty data is applied as length zero.
 */
public class TagExtendedProtocolBinaryDataMessageBuilder extends
		TagExtendedProtocolMessageBuilder {
	/**
	 * Binary data
	 */
	public byte[] BinaryData;
		
	/**
	 * Creates new instance of TagExtendedProtocolBinaryDataMessageBuilder class 
	 */
	public TagExtendedProtocolBinaryDataMessageBuilder() {
		super();
	}
}
