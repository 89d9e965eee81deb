/*
 * Tests for parsing sensor data frames along two paths. MessageFactory.ParseMeshMessage turns one
 * frame directly into a message, while RFMeshParser takes raw bytes through AppendBytes and
 * reports parsed messages to its listeners. The test class is that listener: MessageReceived
 * stores the message in a field that the parser test clears before feeding bytes and reads
 * afterwards.
 */
package Junit_tests;

import org.bitbucket.elsavio.rfppf.common.IParser;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.DS18B20SensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIOSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.SI7021SensorV2Message;
import org.bitbucket.elsavio.rfppf.parsers.RFMeshParser;
import org.junit.Assert;
import org.junit.Test;

public class RFMDataMessageUnitTest implements IParser
{	
	/**
	 * Stays null unless MessageReceived runs.
	 */
	RFMMessage meshMessage = null;
	
	@Override
	public void MessageReceived(ProtocolParser parser, ProtocolMessage msg)
	{
		meshMessage = (RFMMessage) msg;
	}
	
	/**
	 * Errors are not recorded, so a frame that fails to parse leaves meshMessage null and the
	 * following assertNotNull fails.
	 */
	@Override
	public void MessageError(ProtocolParser parser, ProtocolMessage msg)
	{
	}
	
	@Test
	public void TestDS18B20SensorV2MessageFactoryParse()
	{
		// This local shadows the field, so the listener plays no part in the factory tests.
		DS18B20SensorV2Message meshMessage = null;
		byte[] msg_bytes = {-106, 2, 19, 33, -41, -26, -43, -85, 68, 30, -2, 72, -114, 102, 85, 73, -114, 102, 8, 0, 0, -50, 65, 0, -86, -8};
		// The cast throws ClassCastException if the factory picks another message class, so this
		// also checks which type is chosen.
		meshMessage = (DS18B20SensorV2Message)MessageFactory.ParseMeshMessage(msg_bytes);
		Assert.assertNotNull(meshMessage);
	}
	
	@Test
	public void TestHTDataMessageParse()
	{
		try
		{
			// Both arrays carry one byte before the 0x96 start byte and one after the frame, and
			// they go to the stream parser, not the factory.
			byte[] data = {(byte)0xab, (byte)0x96, 0x02, 0x16, 0x21, 0x12, (byte)0xe8, (byte)0xdc, (byte)0xae, (byte)0xce, 0x2f, 0x10, (byte)0xe2, (byte)0x87, 0x67, 0x78, 0x7b, (byte)0x9b, 0x67, 0x24, 0x00, 0x00, (byte)0xc0, 0x7f, 0x00, 0x00, (byte)0xc0, 0x7f, (byte)0xae, 0x34, (byte)0xcd};
			byte[] data1 = {(byte)0xab, (byte)0x96, 0x02, 0x16, 0x21, 0x26, (byte)0xe4, (byte)0xdc, (byte)0xae, (byte)0xce, 0x2f, 0x12, (byte)0xe0, (byte)0x87, 0x67, 0x35, (byte)0x85, (byte)0x9b, 0x67, 0x24, (byte)0xe8, 0x7e, (byte)0xb6, 0x41, (byte)0xd8, (byte)0xa8, 0x40, 0x42, 0x1f, 0x41, (byte)0xcd};
			RFMeshParser meshParser = new RFMeshParser();
			meshParser.addListener(this);
			SI7021SensorV2Message sensorMsg = null;
			meshMessage = null;
			meshParser.AppendBytes(data);
			// If no message has reached MessageReceived within this pause, the field is still null
			// and the assertion fails.
			Thread.sleep(5);
			sensorMsg = (SI7021SensorV2Message) meshMessage;
			Assert.assertNotNull(sensorMsg);
			Assert.assertEquals(sensorMsg.getSenderID(), 802074332);
			Assert.assertEquals(sensorMsg.getRSSI(), -24);
			// JUnit's float assertEquals counts NaN as equal to NaN.
			Assert.assertEquals(sensorMsg.getTemperature(), Float.NaN, 0.001f);
			Assert.assertEquals(sensorMsg.getHumidity(), Float.NaN, 0.001f);
			
			sensorMsg = null;
			meshMessage = null;
			meshParser.AppendBytes(data1);
			Thread.sleep(5);
			sensorMsg = (SI7021SensorV2Message) meshMessage;
			Assert.assertNotNull(sensorMsg);
			Assert.assertEquals(sensorMsg.getSenderID(), 802074332);
			Assert.assertEquals(sensorMsg.getRSSI(), -28);
			Assert.assertEquals(sensorMsg.getTemperature(), 22.812f, 0.001f);
			Assert.assertEquals(sensorMsg.getHumidity(), 48.165f, 0.001f);
		}
		catch(Exception ex)
		{
			// AssertionError is not an Exception, so failed assertions pass straight through; only
			// exceptions such as a ClassCastException end up here.
			Assert.fail();
		}
	}

	@Test
	public void TestGPIOSensorV2MessageFactoryParse()
	{
		GPIOSensorV2Message meshMessage = null;
		byte[] msg_bytes = {-106, 2, 20, 33, -45, -32, -53, 120, -32, 39, 28, -53, -50, 103, 79, -53, -50, 103, -2, 7, 1, 36, -53, -50, 103, 50, 65};
		meshMessage = (GPIOSensorV2Message)MessageFactory.ParseMeshMessage(msg_bytes);
		Assert.assertNotNull(meshMessage);
	}
}
