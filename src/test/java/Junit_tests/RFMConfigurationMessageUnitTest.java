/*
 * Round-trip tests for the configuration messages. Each test fills a builder, has MessageFactory
 * create the message from it, checks the getters, and compares GetBytes with a hand-built frame.
 * It then creates a blank message of the same class, parses that frame into it, and requires the
 * same bytes back. Every expected frame has one shape: a fixed start byte, the version, the
 * payload length, the message type value and the message number, then the payload, then two
 * closing bytes. Multi-byte fields are written into the expected frames with BitConverter, so the
 * tests follow whatever byte order BitConverter produces.
 */
package Junit_tests;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.ConfigureMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterResponseMessageBuilder;
import org.junit.Assert;
import org.junit.Test;

/**
 * Every test uses version 1 and message number 2, so only the type, length, payload and closing
 * bytes tell the expected frames apart.
 */
public class RFMConfigurationMessageUnitTest
{
	@Test
	public void TestEmptyRequestMessage()
	{
		byte version = 1;
		byte message_num = 2;
		// Payload length 0 gives seven bytes in all: five header bytes and the two closing bytes.
		byte[] test_msg = {-106, version, 0, (byte)RFMMessage.MessageTypes.ConfigTimestampRequest.getValue(), message_num, 'N', 'r'};
		
		// A plain RFMMessageBuilder carries no type of its own, so MessageType is set by hand
		// here. The specialised builders in the later tests leave it unset, yet the right type is
		// still asserted.
		RFMMessageBuilder builder = new RFMMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = message_num;
		builder.MessageType = RFMMessage.MessageTypes.ConfigTimestampRequest;
		
		GetTimeRequestMessage msg = (GetTimeRequestMessage)MessageFactory.CreateMessage(GetTimeRequestMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), message_num);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigTimestampRequest);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		// Created without a builder, the message starts blank, so Parse must fill every field from
		// the frame for GetBytes to reproduce it byte for byte.
		msg = (GetTimeRequestMessage)MessageFactory.CreateMessage(GetTimeRequestMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestResponseWithTimestampMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// 1546344000000 ms is a whole number of seconds, so dividing by 1000 loses nothing and
		// gives 1546344000, which fits in a signed int for the cast that follows.
		Timestamp testTime = new Timestamp(1546344000000L);
		byte[] testTimeBytes = BitConverter.getBytes((int)(testTime.getTime()/1000 & 0xffffffff));
		// Payload length 4: the seconds go at indexes 5 to 8, zero here until the arraycopy below
		// overwrites them, and the closing bytes sit at 9 and 10.
		byte[] test_msg = {-106, version, 4, (byte)RFMMessage.MessageTypes.ConfigTimestampResponse.getValue(), messageNum, 0, 0, 0, 0, 0x40, (byte)0xEE};
		System.arraycopy(testTimeBytes, 0, test_msg, 5, testTimeBytes.length);
		
		GetTimeResponseMessageBuilder builder = new GetTimeResponseMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		builder.Time = testTime;
		
		GetTimeResponseMessage msg = (GetTimeResponseMessage)MessageFactory.CreateMessage(GetTimeResponseMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigTimestampResponse);
		// The frame holds whole seconds only, so a Timestamp with a millisecond part could not
		// come back unchanged through Parse.
		Assert.assertEquals(msg.getTime(), testTime);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (GetTimeResponseMessage)MessageFactory.CreateMessage(GetTimeResponseMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestEmptyGetRegisterRequestMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// Payload length 6: four bytes of device ID at indexes 5 to 8 and two of register number
		// at 9 and 10, all zero for an untouched builder, then the closing bytes at 11 and 12.
		byte[] test_msg = {-106, version, 6, (byte)RFMMessage.MessageTypes.ConfigRegisterGetRequest.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, (byte)0xF9, 0x45};
		
		GetRegisterRequestMessageBuilder builder = new GetRegisterRequestMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		
		GetRegisterRequestMessage msg = (GetRegisterRequestMessage)MessageFactory.CreateMessage(GetRegisterRequestMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterGetRequest);
		// Builder fields that are never set must read back as 0 and appear as zero bytes in the
		// frame.
		Assert.assertEquals(msg.getDeviceLongID(), 0);
		Assert.assertEquals(msg.getRegisterNumber(), 0);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (GetRegisterRequestMessage)MessageFactory.CreateMessage(GetRegisterRequestMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestCompleteGetRegisterRequestMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// 0xFFEEDDCC is above Integer.MAX_VALUE, so it is held in a long. Although the frame
		// carries only 32 bits, getDeviceLongID must return the positive 4293844428.
		long deviceID = 0xFFEEDDCCL;
		int reg = 0xff;
		// These closing bytes differ from the empty request's 0xF9, 0x45, so they track the
		// payload and must be recomputed whenever a field value here changes.
		byte[] test_msg = {-106, version, 6, (byte)RFMMessage.MessageTypes.ConfigRegisterGetRequest.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, (byte)0x9e, 0x0c};
		// The int cast keeps the low 32 bits, here the int -1122868, and the short cast on the
		// next line gives 255 for register 0xff. Both are copied over the zero placeholders.
		System.arraycopy(BitConverter.getBytes((int)(deviceID & 0xFFFFFFFF)), 0, test_msg, 5, 4);
		System.arraycopy(BitConverter.getBytes((short)(reg & 0xFFFF)), 0, test_msg, 9, 2);
		
		GetRegisterRequestMessageBuilder builder = new GetRegisterRequestMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		builder.DeviceID = deviceID;
		builder.RegisterNumber = reg;
		
		GetRegisterRequestMessage msg = (GetRegisterRequestMessage)MessageFactory.CreateMessage(GetRegisterRequestMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterGetRequest);
		Assert.assertEquals(msg.getDeviceLongID(), deviceID);
		Assert.assertEquals(msg.getRegisterNumber(), reg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (GetRegisterRequestMessage)MessageFactory.CreateMessage(GetRegisterRequestMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestEmptyGetRegisterResponseMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// Payload length 11: device ID at 5 to 8, register number at 9 and 10, register value at
		// 11 to 14 and the status byte at 15, then the closing bytes at 16 and 17.
		byte[] test_msg = {-106, version, 11, (byte)RFMMessage.MessageTypes.ConfigRegisterGetResponse.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)0xC9, 0x76};
		
		GetRegisterResponseMessageBuilder builder = new GetRegisterResponseMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		
		GetRegisterResponseMessage msg = (GetRegisterResponseMessage)MessageFactory.CreateMessage(GetRegisterResponseMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterGetResponse);
		Assert.assertEquals(msg.getDeviceLongID(), 0);
		Assert.assertEquals(msg.getRegisterNumber(), 0);
		Assert.assertEquals(msg.getRegisterValue(), 0);
		// With no status set, the message reports OK while index 15 of the frame is 0, so OK must
		// encode as zero.
		Assert.assertEquals(msg.getStatus(), ConfigureMessage.MessageStatus.OK);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (GetRegisterResponseMessage)MessageFactory.CreateMessage(GetRegisterResponseMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestCompleteGetRegisterResponseMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		long deviceID = 0xFFEEDDCCL;
		int register = 0xff;
		// The register value reuses 0xFFEEDDCC, so, like the device ID, it must come back as a
		// positive long outside the int range.
		long value = 0xFFEEDDCCL;
		ConfigureMessage.MessageStatus status = ConfigureMessage.MessageStatus.RegisterNumberError;
		// Only the low eight bits of the status value are placed at index 15, the last payload
		// byte before the closing bytes.
		byte[] test_msg = {-106, version, 11, (byte)RFMMessage.MessageTypes.ConfigRegisterGetResponse.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)(status.getValue() & 0xff), (byte)0xda, 0x46};
		System.arraycopy(BitConverter.getBytes((int)(deviceID & 0xFFFFFFFF)), 0, test_msg, 5, 4);
		System.arraycopy(BitConverter.getBytes((short)(register & 0xFFFF)), 0, test_msg, 9, 2);
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, test_msg, 11, 4);
		
		GetRegisterResponseMessageBuilder builder = new GetRegisterResponseMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		builder.DeviceID = deviceID;
		builder.RegisterNumber = register;
		builder.RegisterValue = value;
		builder.Status = status;
		
		GetRegisterResponseMessage msg = (GetRegisterResponseMessage)MessageFactory.CreateMessage(GetRegisterResponseMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterGetResponse);
		Assert.assertEquals(msg.getDeviceLongID(), deviceID);
		Assert.assertEquals(msg.getRegisterNumber(), register);
		Assert.assertEquals(msg.getRegisterValue(), value);
		Assert.assertEquals(msg.getStatus(), ConfigureMessage.MessageStatus.RegisterNumberError);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (GetRegisterResponseMessage)MessageFactory.CreateMessage(GetRegisterResponseMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestEmptySetRegisterRequestMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// Payload length 10: the same device, register and value fields as the get-register
		// response but with no status byte, so the closing bytes sit at 15 and 16.
		byte[] test_msg = {-106, version, 10, (byte)RFMMessage.MessageTypes.ConfigRegisterSetRequest.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x07, (byte)0xa7};
		
		SetRegisterRequestMessageBuilder builder = new SetRegisterRequestMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		
		SetRegisterRequestMessage msg = (SetRegisterRequestMessage)MessageFactory.CreateMessage(SetRegisterRequestMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterSetRequest);
		Assert.assertEquals(msg.getDeviceLongID(), 0);
		Assert.assertEquals(msg.getRegisterNumber(), 0);
		Assert.assertEquals(msg.getRegisterValue(), 0);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (SetRegisterRequestMessage)MessageFactory.CreateMessage(SetRegisterRequestMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestCompleteSetRegisterRequestMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		long deviceID = 0xFFEEDDCCL;
		int reg = 0xff;
		long value = 0xFFEEDDCCL;
		// The field values match the complete get-register tests, so the expected frame differs
		// from those only in length, type, layout and closing bytes.
		byte[] test_msg = {-106, version, 10, (byte)RFMMessage.MessageTypes.ConfigRegisterSetRequest.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x09, (byte)0xd2};
		System.arraycopy(BitConverter.getBytes((int)(deviceID & 0xFFFFFFFF)), 0, test_msg, 5, 4);
		System.arraycopy(BitConverter.getBytes((short)(reg & 0xFFFF)), 0, test_msg, 9, 2);
		System.arraycopy(BitConverter.getBytes((int)(value & 0xFFFFFFFF)), 0, test_msg, 11, 4);
		
		SetRegisterRequestMessageBuilder builder = new SetRegisterRequestMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		builder.DeviceID = deviceID;
		builder.RegisterNumber = reg;
		builder.RegisterValue = value;
		
		SetRegisterRequestMessage msg = (SetRegisterRequestMessage)MessageFactory.CreateMessage(SetRegisterRequestMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterSetRequest);
		Assert.assertEquals(msg.getDeviceLongID(), deviceID);
		Assert.assertEquals(msg.getRegisterNumber(), reg);
		Assert.assertEquals(msg.getRegisterValue(), value);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (SetRegisterRequestMessage)MessageFactory.CreateMessage(SetRegisterRequestMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestEmptySetRegisterResponseMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		// Payload length 7: device ID and register number as in the get-register request, then the
		// status byte at 11. This response has no register value field.
		byte[] test_msg = {-106, version, 7, (byte)RFMMessage.MessageTypes.ConfigRegisterSetResponse.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, 0, 0x60, (byte)0xa3};
		
		SetRegisterResponseMessageBuilder builder = new SetRegisterResponseMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		
		SetRegisterResponseMessage msg = (SetRegisterResponseMessage)MessageFactory.CreateMessage(SetRegisterResponseMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterSetResponse);
		Assert.assertEquals(msg.getDeviceLongID(), 0);
		Assert.assertEquals(msg.getRegisterNumber(), 0);
		// Here too the default status is OK, matching the zero at index 11.
		Assert.assertEquals(msg.getStatus(), ConfigureMessage.MessageStatus.OK);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (SetRegisterResponseMessage)MessageFactory.CreateMessage(SetRegisterResponseMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
	
	@Test
	public void TestCompleteSetRegisterResponseMessage()
	{
		byte version = 1;
		byte messageNum = 2;
		long deviceID = 0xFFEEDDCCL;
		int register = 0xff;
		ConfigureMessage.MessageStatus status = ConfigureMessage.MessageStatus.RegisterNumberError;
		// The status byte sits at 11, directly after the register number. The arraycopy calls
		// below fill indexes 5 to 10 and leave it untouched.
		byte[] test_msg = {-106, version, 7, (byte)RFMMessage.MessageTypes.ConfigRegisterSetResponse.getValue(), messageNum,
						0, 0, 0, 0, 0, 0, (byte)(status.getValue() & 0xff), (byte)0xac, 0x0d};
		System.arraycopy(BitConverter.getBytes((int)(deviceID & 0xFFFFFFFF)), 0, test_msg, 5, 4);
		System.arraycopy(BitConverter.getBytes((short)(register & 0xFFFF)), 0, test_msg, 9, 2);
		
		SetRegisterResponseMessageBuilder builder = new SetRegisterResponseMessageBuilder();
		builder.Version = version;
		builder.MessageNumber = messageNum;
		builder.DeviceID = deviceID;
		builder.RegisterNumber = register;
		builder.Status = status;
		
		SetRegisterResponseMessage msg = (SetRegisterResponseMessage)MessageFactory.CreateMessage(SetRegisterResponseMessage.class, builder);
		Assert.assertEquals(msg.getVersion(), version);
		Assert.assertEquals(msg.getMessageNumber(), messageNum);
		Assert.assertEquals(msg.getMessageType(), RFMMessage.MessageTypes.ConfigRegisterSetResponse);
		Assert.assertEquals(msg.getDeviceLongID(), deviceID);
		Assert.assertEquals(msg.getRegisterNumber(), register);
		Assert.assertEquals(msg.getStatus(), ConfigureMessage.MessageStatus.RegisterNumberError);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
		
		msg = (SetRegisterResponseMessage)MessageFactory.CreateMessage(SetRegisterResponseMessage.class);
		msg.Parse(test_msg);
		Assert.assertArrayEquals(msg.GetBytes(), test_msg);
	}
}
