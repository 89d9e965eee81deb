/*
 * Checks GPRS framing in both directions. A GPRS message that wraps a gateway RPC response is
 * serialized, cut into ten-byte pieces and fed to a GPRSParser. The output of each
 * GPRSMessage.Generate* factory is parsed back, and its inner receiver or gateway message is
 * compared with what was put in. The test class is its own parser listener, so decoded frames go
 * into received and rejected input into errors. JUnit creates a new instance for each test method,
 * so both lists start empty in every test.
 */
package Junit_tests;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitbucket.elsavio.rfppf.common.IParser;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.gprs.GPRSMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.GPRSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.*;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverSendSMSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverTransientMessage;
import org.bitbucket.elsavio.rfppf.parsers.GPRSParser;
import org.junit.Assert;
import org.junit.Test;

/**
 * Parsing a GPRS gateway stream (GPRSParser) and building the GPRS messages to send (GPRSMessage.Generate*).
 */
public class GPRSMessageUnitTest implements IParser
{
	List<GPRSMessage> received = new ArrayList<GPRSMessage>();
	List<ProtocolMessage> errors = new ArrayList<ProtocolMessage>();

	@Override
	public void MessageReceived(ProtocolParser parser, ProtocolMessage msg)
	{
		// The cast makes any delivered message that is not a GPRSMessage fail the test with a
		// ClassCastException.
		received.add((GPRSMessage) msg);
	}

	@Override
	public void MessageError(ProtocolParser parser, ProtocolMessage msg)
	{
		errors.add(msg);
	}

	static final BigInteger RPCID = BigInteger.valueOf(-1001);
	/**
	 * Ten digits repeated sixteen times give a 160-character text.
	 */
	static final String SMS = "0123456789".repeat(16);

	/**
	 * A new parser on each call means no bytes carry over between feeds. The ten-byte pieces make
	 * frames straddle AppendBytes calls, so the parser has to join them back together.
	 */
	void Feed(byte[] stream)
	{
		GPRSParser parser = new GPRSParser();
		parser.addListener(this);
		for (int i = 0; i < stream.length; i += 10)
			parser.AppendBytes(Arrays.copyOfRange(stream, i, Math.min(i + 10, stream.length)));
	}

	@Test
	public void TestGPRSParserWithGatewayPayload() throws Exception
	{
		GatewayRPCResponseMessageBuilder response = new GatewayRPCResponseMessageBuilder();
		response.RPCID = RPCID;
		response.Payload = new byte[] { 1, 2, 3 };
		GPRSMessageBuilder builder = new GPRSMessageBuilder();
		builder.MessageNumber = 0xBEEF;
		builder.Timestamp = new Timestamp(1546344000000L);
		builder.MainReceiverID = 0x1122334455667788L;
		builder.ReceiverID = 0x01020304;
		builder.RSSI = -70;
		builder.Version = 1;
		builder.PayloadType = 1;
		// The gateway response is serialized first, and its bytes become the GPRS body that
		// getGatewayMessage later parses back.
		builder.Body = MessageFactory.CreateMessage(GatewayRPCResponseMessage.class, response).GetBytes();
		byte[] bytes = MessageFactory.CreateMessage(GPRSMessage.class, builder).GetBytes();

		// The stream is 55 AA followed by the same frame twice. The two junk bytes account for the
		// single error, and both copies must still be received.
		Feed(RFPPFHelper.AppendArray(new byte[] { 0x55, (byte) 0xAA }, RFPPFHelper.AppendArray(bytes, bytes)));

		Assert.assertEquals(2, received.size());
		Assert.assertEquals(1, errors.size());
		// Index 1 is the second copy of the frame, decoded after the first from the same stream.
		GPRSMessage msg = received.get(1);
		Assert.assertEquals(0xBEEF, msg.getMessageNumber());
		Assert.assertEquals(builder.Timestamp, msg.getTimestamp());
		Assert.assertEquals(0x1122334455667788L, msg.getMainReceiverID());
		Assert.assertEquals(0x01020304, msg.getReceiverID());
		Assert.assertEquals(-70, msg.getRSSI());
		Assert.assertArrayEquals(builder.Body, msg.getBody());
		GatewayRPCResponseMessage gateway = (GatewayRPCResponseMessage) msg.getGatewayMessage();
		// The RPC ID prints signed as -1001, and the payload prints as spaced hex with a trailing
		// space.
		Assert.assertEquals("ID: -1001, Data: 01 02 03 ", gateway.toString());
	}

	@Test
	public void TestGenerateMessagesParseBack() throws Exception
	{
		byte[] stream = null;
		// AppendArray accepts the null start. The six frames form one stream in this order, and
		// the index checks below depend on that order.
		for (GPRSMessage msg : new GPRSMessage[] {
				GPRSMessage.GenerateGPRSAcknowledgeMessage(42),
				GPRSMessage.GenerateSendSMSMessage("+38640123456", SMS),
				GPRSMessage.GenerateTransientMessage(new byte[] { 9, 8, 7 }),
				GPRSMessage.GenerateGPRSGatewayAcknowledgeMessage(0xBEEF),
				GPRSMessage.GenerateGatewaySendSMSMessage("+38640123456", SMS, GatewaySendSMSMessage.SMSEncoding.values()[0]),
				GPRSMessage.GenerateGatewayRPCRequestMessage(BigInteger.valueOf(1001), new byte[] { 1, 2 }) })
			stream = RFPPFHelper.AppendArray(stream, msg.GetBytes());
		Feed(stream);

		Assert.assertEquals(6, received.size());
		Assert.assertEquals(0, errors.size());
		// The first three are old-protocol receiver messages carried in the GPRS body, so they are
		// decoded from getBody. The last three carry gateway messages, which are read through
		// getGatewayMessage.
		Assert.assertEquals(42, ((ReceiverAcknowledgeMessage) MessageFactory.ParseReceiverMessage(received.get(0).getBody())).getAcknowledgeMessageNumber());
		ReceiverSendSMSMessage sms = (ReceiverSendSMSMessage) MessageFactory.ParseReceiverMessage(received.get(1).getBody());
		Assert.assertEquals("+38640123456", sms.getPhoneNumber());
		Assert.assertEquals(SMS, sms.getMessage());
		Assert.assertArrayEquals(new byte[] { 9, 8, 7 }, ((ReceiverTransientMessage) MessageFactory.ParseReceiverMessage(received.get(2).getBody())).getTransientData());
		Assert.assertEquals(0xBEEF, ((GatewayAcknowledgeMessage) received.get(3).getGatewayMessage()).getAcknowledgeMessageNumber());
		GatewaySendSMSMessage gatewaySms = (GatewaySendSMSMessage) received.get(4).getGatewayMessage();
		Assert.assertEquals("+38640123456", gatewaySms.getPhoneNumber());
		Assert.assertEquals(SMS, gatewaySms.getMessage());
		// a new number keeps the long text
		sms.setPhoneNumber("+38640999888");
		gatewaySms.setPhoneNumber("+38640999888");
		Assert.assertEquals(SMS, sms.getMessage());
		Assert.assertEquals(SMS, gatewaySms.getMessage());
		Assert.assertEquals("ID: 1001, Data: 01 02 ", received.get(5).getGatewayMessage().toString());

		// a Unicode text keeps its characters, also after a new number
		GPRSMessage unicode = new GPRSMessage();
		// This message is parsed directly from its bytes without a stream parser, using the
		// Unicode encoding instead of the first enum constant used above.
		unicode.Parse(GPRSMessage.GenerateGatewaySendSMSMessage("+38640123456", "\u010Caj \u20AC", GatewaySendSMSMessage.SMSEncoding.Unicode).GetBytes());
		gatewaySms = (GatewaySendSMSMessage) unicode.getGatewayMessage();
		Assert.assertEquals("\u010Caj \u20AC", gatewaySms.getMessage());
		gatewaySms.setPhoneNumber("+38640999888");
		Assert.assertEquals("\u010Caj \u20AC", gatewaySms.getMessage());
	}
}
