package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

/**
 * Encoding must be non-null; a null number or message gives an empty field.
 */
public class GatewaySendSMSMessageBuilder {
	public GatewaySendSMSMessage.SMSEncoding Encoding;
	public String PhoneNumber;
	public String Message;
}
