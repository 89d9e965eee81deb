package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

/**
 * 0 - UINT 16 - Acknowledge message number
 */
public class GatewayAcknowledgeMessageBuilder {
	/**
	 * Only the low 16 bits are sent, so 65537 becomes 1.
	 */
	public int AcknowledgeMessageNumber;
}
