/*
 * Builds RF-mesh messages through MessageFactory.CreateMessage, serializes them and parses the
 * bytes back with MessageFactory.ParseMeshMessage. The messages cover the diagnostic,
 * configuration, scheduler, event, data and sensor kinds, and the test compares both the decoded
 * fields and the bytes produced again from the parsed message. Header fills the fields that the
 * builders share, and RoundTrip performs the build, parse and compare step. A separate test feeds
 * an RFMeshParser, in five-byte pieces, a stream of bit-stuffed frames mixed with junk, a
 * too-short frame and a corrupted CRC. It then checks which messages and errors the listener
 * methods collected.
 */
package Junit_tests;

import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bitbucket.elsavio.rfppf.common.IParser;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage.MessageTypes;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataMessageInMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataOutMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataOutMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataRawInMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataRawInMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.*;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticChildrenListMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticChildrenListMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticInfo;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticTestInfoMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticTestInfoMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.*;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.*;
import org.bitbucket.elsavio.rfppf.parsers.RFMeshParser;
import org.junit.Assert;
import org.junit.Test;

/**
 * Parsing an RF-mesh stream (RFMeshParser) and one framed message (MessageFactory.ParseMeshMessage), and building RFM
 * messages (builders, GetBytes) that parse back.
 */
public class RFMBuildAndParseUnitTest implements IParser
{
	List<ProtocolMessage> received = new ArrayList<ProtocolMessage>();
	List<ProtocolMessage> errors = new ArrayList<ProtocolMessage>();

	@Override
	public void MessageReceived(ProtocolParser parser, ProtocolMessage msg)
	{
		received.add(msg);
	}

	@Override
	public void MessageError(ProtocolParser parser, ProtocolMessage msg)
	{
		errors.add(msg);
	}

	/**
	 * One shared timestamp for every time field, so after a round trip each one is compared
	 * against the same value.
	 */
	static final Timestamp TS = new Timestamp(1546344000000L);

	/**
	 * Fills the fields every RFM builder has, plus sender, RSSI and both timestamps for data-in
	 * builders and TS for event builders. MessageNumber is always 7, and the type may be passed as
	 * null. It returns the same builder, typed as its argument, so callers can keep setting fields
	 * of the subtype.
	 */
	static <T extends RFMMessageBuilder> T Header(T builder, MessageTypes type, int version)
	{
		builder.MessageType = type;
		builder.Version = (byte) version;
		builder.MessageNumber = 7;
		// The two instanceof checks are separate, so a builder of both kinds would get both sets
		// of fields.
		if (builder instanceof DataMessageInMessageBuilder) {
			DataMessageInMessageBuilder data = (DataMessageInMessageBuilder) builder;
			data.SenderID = 0xFFEEDDCCL;
			data.RSSI = -40;
			data.CreatedTS = TS;
			data.ReceivedTS = TS;
		}
		if (builder instanceof EventMessageBuilder)
			((EventMessageBuilder) builder).TS = TS;
		return builder;
	}

	// Builds the message through the factory, then parses its bytes back as a receiver would.
	@SuppressWarnings("unchecked")
	static <T extends RFMMessage> T RoundTrip(Class<T> type, RFMMessageBuilder builder)
	{
		ProtocolMessage built = MessageFactory.CreateMessage(type, builder);
		ProtocolMessage parsed = MessageFactory.ParseMeshMessage(built.GetBytes());
		// The parsed message's toString is the failure text, so a wrong class reports what was
		// decoded instead, such as an error description.
		Assert.assertEquals(parsed.toString(), type, parsed.getClass());
		// Equal bytes show that the parsed message serializes back to exactly what was built.
		Assert.assertArrayEquals(built.GetBytes(), parsed.GetBytes());
		return (T) parsed;
	}

	@Test
	public void TestParserStreamGivesTypedMessagesAndErrors()
	{
		DiagnosticMessageBuilder text = Header(new DiagnosticMessageBuilder(), MessageTypes.Diagnostic, 1);
		// A new char array is all NUL characters, so replacing them gives a text of 150 x's.
		text.Message = new String(new char[150]).replace('\0', 'x');
		GPIO16SensorMessageBuilder gpio = Header(new GPIO16SensorMessageBuilder(), MessageTypes.DataSensor, 1);
		gpio.SensorType = DataSensorMessage.SensorTypes.SensorGPIO16;
		gpio.TriggerMask = 0xABCD;
		byte[] badCrc = MessageFactory.CreateMessage(DiagnosticMessage.class, text).GetBytes();
		// Flipping the low bit of the last byte changes the trailing CRC but keeps the frame
		// length, which yields the Wrong CRC error.
		badCrc[badCrc.length - 1] ^= 1;

		// Two junk bytes come before the first frame and become the first error.
		byte[] stream = RFPPFHelper.HexStringToByteArray("0102");
		stream = RFPPFHelper.AppendArray(stream, RFPPFHelper.BitStuffEncode(MessageFactory.CreateMessage(DiagnosticMessage.class, text).GetBytes()));
		// A frame of AB and CD with only 96 01 between them, which is reported as too short.
		stream = RFPPFHelper.AppendArray(stream, RFPPFHelper.HexStringToByteArray("AB9601CD"));
		stream = RFPPFHelper.AppendArray(stream, RFPPFHelper.BitStuffEncode(badCrc));
		stream = RFPPFHelper.AppendArray(stream, RFPPFHelper.BitStuffEncode(MessageFactory.CreateMessage(GPIO16SensorMessage.class, gpio).GetBytes()));

		RFMeshParser parser = new RFMeshParser();
		parser.addListener(this);
		// Five-byte pieces split every frame across several AppendBytes calls.
		for (int i = 0; i < stream.length; i += 5)
			parser.AppendBytes(java.util.Arrays.copyOfRange(stream, i, Math.min(i + 5, stream.length)));

		// Of the five inputs, the two intact frames are received, and the junk, the short frame
		// and the bad CRC are the three errors, in stream order.
		Assert.assertEquals(2, received.size());
		Assert.assertEquals(text.Message, ((DiagnosticMessage) received.get(0)).getMessage());
		Assert.assertEquals(0xABCD, ((GPIO16SensorMessage) received.get(1)).getTriggerMask());
		Assert.assertEquals(3, errors.size());
		Assert.assertTrue(((ErrorMessage) errors.get(0)).getDescription().contains("01 02"));
		Assert.assertTrue(((ErrorMessage) errors.get(1)).getDescription().contains("too short"));
		Assert.assertTrue(((ErrorMessage) errors.get(2)).getDescription().contains("Wrong CRC"));
		// No bytes remain buffered after the last frame.
		Assert.assertTrue(parser.isBufferEmpty());
	}

	@Test
	public void TestParseFramedMessageAndToString()
	{
		GetTimeResponseMessageBuilder time = Header(new GetTimeResponseMessageBuilder(), MessageTypes.ConfigTimestampResponse, 1);
		time.Time = TS;
		byte[] bytes = MessageFactory.CreateMessage(GetTimeResponseMessage.class, time).GetBytes();
		ProtocolMessage msg = MessageFactory.ParseMeshMessage(bytes);
		// %tT formats the time of day of TS as hours, minutes and seconds.
		Assert.assertEquals(String.format("Get Time Response: %tT", TS), msg.toString());

		DiagnosticTestInfoMessageBuilder info = Header(new DiagnosticTestInfoMessageBuilder(), MessageTypes.DiagnosticTestInfo, 1);
		info.Info = new DiagnosticInfo();
		info.Info.LongID = 0xFFEEDDCCL;
		info.Info.Voltage = 3.3f;
		info.Info.Data = 0x89ABCDEFL;
		String text = RoundTrip(DiagnosticTestInfoMessage.class, info).toString();
		// 0xFFEEDDCC prints unsigned as 4293844428, the voltage prints with two decimals, and Data
		// prints as hex.
		Assert.assertTrue(text, text.startsWith("ID:4293844428,") && text.contains("Voltage: 3.30, Data: 0x89ABCDEF"));

		// a test info packet with a body of more than 229 bytes
		byte[] longInfo = new byte[247];
		// Only the first five bytes of a real test info message are kept, and the rest of the body
		// stays zero.
		System.arraycopy(MessageFactory.CreateMessage(DiagnosticTestInfoMessage.class, info).GetBytes(), 0, longInfo, 0, 5);
		// Byte 2 is set to 240 to match the 240 body bytes that sit between five leading bytes and
		// two CRC bytes: 5 + 240 + 2 = 247. As a Java byte, 240 holds the negative value -16.
		longInfo[2] = (byte) 240;
		// The CRC is computed over the first 245 bytes and stored in the last two.
		System.arraycopy(RFPPFHelper.CalculateCRC16(java.util.Arrays.copyOf(longInfo, 245)), 0, longInfo, 245, 2);
		Assert.assertEquals(DiagnosticTestInfoMessage.class, MessageFactory.ParseMeshMessage(longInfo).getClass());

		// the expiration time may be left unset
		DiagnosticChildrenListMessageBuilder children = Header(new DiagnosticChildrenListMessageBuilder(), MessageTypes.DiagnosticChildrenList, 1);
		children.DeviceID = 0x2FCEAEDCL;
		Assert.assertEquals(0x2FCEAEDCL, RoundTrip(DiagnosticChildrenListMessage.class, children).getDeviceID());

		// Flipping one bit in the time response built earlier breaks its CRC. ParseMeshMessage
		// then returns an ErrorMessage rather than throwing.
		bytes[6] ^= 1;
		Assert.assertTrue(((ErrorMessage) MessageFactory.ParseMeshMessage(bytes)).getDescription().startsWith("Wrong CRC"));
	}

	@Test
	public void TestBuildAndParseBackSchedulerMessages()
	{
		// Scheduler builders get a null message type here, so the class check inside RoundTrip is
		// what confirms the decoded type.
		GetSchedulerRequestMessageBuilder get = Header(new GetSchedulerRequestMessageBuilder(), null, 1);
		get.SchedulerNumber = 3;
		Assert.assertEquals(3, RoundTrip(GetSchedulerRequestMessage.class, get).getSchedulerNumber());

		GetSchedulerRequestV2MessageBuilder getV2 = Header(new GetSchedulerRequestV2MessageBuilder(), null, 2);
		// 200 is above 127, the largest positive Java byte, so it must come back as an unsigned
		// value.
		getV2.SchedulerNumber = 200;
		Assert.assertEquals(200, RoundTrip(GetSchedulerRequestV2Message.class, getV2).getSchedulerNumber());

		GetSchedulerResponseMessageBuilder response = Header(new GetSchedulerResponseMessageBuilder(), null, 1);
		// 0x0102 has different high and low bytes, so their order is checked.
		response.SchedulerNumber = 0x0102;
		response.Status = SchedulerMessage.MessageStatus.SaveError;
		response.SchedulerStartTime = TS;
		response.SchedulerPeriod = Duration.ofMinutes(90);
		// 70000 is above 65535 and cannot come back intact from two bytes. The command 0x12345678
		// has four distinct bytes.
		response.SchedulerNumberOfExecutions = 70000;
		response.Command = 0x12345678L;
		GetSchedulerResponseMessage r = RoundTrip(GetSchedulerResponseMessage.class, response);
		Assert.assertEquals(0x0102, r.getSchedulerNumber());
		Assert.assertEquals(SchedulerMessage.MessageStatus.SaveError, r.getStatus());
		Assert.assertEquals(70000, r.getSchedulerNumberOfExecutions());
		Assert.assertEquals(0x12345678L, r.getCommand());

		SetSchedulerRequestMessageBuilder set = Header(new SetSchedulerRequestMessageBuilder(), null, 1);
		set.SchedulerStartTime = TS;
		set.SchedulerPeriod = Duration.ofMinutes(90);
		set.SchedulerNumberOfExecutions = 70000;
		set.Command = 0x12345678L;
		SetSchedulerRequestMessage s = RoundTrip(SetSchedulerRequestMessage.class, set);
		Assert.assertEquals(70000, s.getSchedulerNumberOfExecutions());
		Assert.assertEquals(0x12345678L, s.getCommand());

		GetSchedulerResponseV2MessageBuilder responseV2 = Header(new GetSchedulerResponseV2MessageBuilder(), null, 2);
		responseV2.Status = SchedulerMessage.MessageStatus.OK;
		responseV2.SchedulerOperation1Time = TS;
		responseV2.SchedulerOperation2Time = TS;
		responseV2.SchedulerPeriod = Duration.ofDays(300);
		responseV2.SchedulerNumberOfExecutions = 200;
		responseV2.Command1 = 0x123;
		responseV2.Command2 = 0xABC;
		GetSchedulerResponseV2Message rV2 = RoundTrip(GetSchedulerResponseV2Message.class, responseV2);
		Assert.assertEquals(Duration.ofDays(300), rV2.getSchedulerPeriod());
		Assert.assertEquals(200, rV2.getSchedulerNumberOfExecutions());
		Assert.assertEquals(0x123, rV2.getCommand1());
		Assert.assertEquals(0xABC, rV2.getCommand2());

		SetSchedulerRequestV2MessageBuilder setV2 = Header(new SetSchedulerRequestV2MessageBuilder(), null, 2);
		setV2.SchedulerOperation1Time = TS;
		setV2.SchedulerOperation2Time = TS;
		setV2.SchedulerPeriod = Duration.ofDays(300);
		setV2.SchedulerNumber = 200;
		SetSchedulerRequestV2Message sV2 = RoundTrip(SetSchedulerRequestV2Message.class, setV2);
		Assert.assertEquals(Duration.ofDays(300), sV2.getSchedulerPeriod());
		Assert.assertEquals(200, sV2.getSchedulerNumber());

		SetSchedulerResponseV2MessageBuilder setResponseV2 = Header(new SetSchedulerResponseV2MessageBuilder(), null, 2);
		setResponseV2.SchedulerNumber = 200;
		setResponseV2.Status = SchedulerMessage.MessageStatus.OK;
		SetSchedulerResponseV2Message rsV2 = RoundTrip(SetSchedulerResponseV2Message.class, setResponseV2);
		Assert.assertEquals(200, rsV2.getSchedulerNumber());
		// The version 2 set response's toString begins with the same text as the version 1 one
		// checked at the end.
		Assert.assertTrue(rsV2.toString().startsWith("Set Scheduler Response Device ID"));

		SetSchedulerResponseMessageBuilder setResponse = Header(new SetSchedulerResponseMessageBuilder(), null, 1);
		setResponse.Status = SchedulerMessage.MessageStatus.OK;
		Assert.assertTrue(RoundTrip(SetSchedulerResponseMessage.class, setResponse).toString().startsWith("Set Scheduler Response Device ID"));
	}

	@Test
	public void TestBuildAndParseBackEventMessages() throws Exception
	{
		SchedulerExecutedEventV2MessageBuilder executedV2 = Header(new SchedulerExecutedEventV2MessageBuilder(), MessageTypes.EventSchedulerExecuted, 2);
		executedV2.SchedulerNumber = 5;
		executedV2.OperationNumber = 3;
		executedV2.Command = 0x7C5;
		SchedulerExecutedEventV2Message eV2 = RoundTrip(SchedulerExecutedEventV2Message.class, executedV2);
		Assert.assertEquals(5, eV2.getSchedulerNumber());
		Assert.assertEquals(0x7C5, eV2.getCommand());
		// a received event changed and sent on keeps its command
		eV2.setOperationNumber((short) 2);
		// Parsing the setter's output again shows that GetBytes reflects the new operation number
		// and still writes the command.
		eV2 = (SchedulerExecutedEventV2Message) MessageFactory.ParseMeshMessage(eV2.GetBytes());
		Assert.assertEquals(2, eV2.getOperationNumber());
		Assert.assertEquals(0x7C5, eV2.getCommand());

		SchedulerExecutedEventMessageBuilder executed = Header(new SchedulerExecutedEventMessageBuilder(), MessageTypes.EventSchedulerExecuted, 1);
		executed.Command = 0x12345678L;
		Assert.assertEquals(0x12345678L, RoundTrip(SchedulerExecutedEventMessage.class, executed).getCommand());

		CheckInEventV2MessageBuilder checkIn = Header(new CheckInEventV2MessageBuilder(), MessageTypes.EventCheckIn, 2);
		checkIn.Voltage = 3.3f;
		// The voltage is compared within 0.0001, so a small float difference after the round trip
		// is accepted.
		Assert.assertEquals(3.3f, RoundTrip(CheckInEventV2Message.class, checkIn).getVoltage(), 0.0001f);

		StatusEventMessageBuilder status = Header(new StatusEventMessageBuilder(), MessageTypes.StatusEvent, 1);
		status.Voltage = 3.3f;
		Assert.assertEquals(3.3f, RoundTrip(StatusEventMessage.class, status).getVoltage(), 0.0001f);
	}

	@Test
	public void TestBuildAndParseBackDataMessages()
	{
		byte[] data = new byte[200];
		// A non-zero last byte shows that the final byte of the 200 is carried through.
		data[199] = 4;
		DataRawInMessageBuilder rawIn = Header(new DataRawInMessageBuilder(), MessageTypes.DataRawIn, 1);
		rawIn.Data = data;
		Assert.assertArrayEquals(data, RoundTrip(DataRawInMessage.class, rawIn).getData());

		DataOutMessageBuilder out = Header(new DataOutMessageBuilder(), MessageTypes.DataRawOut, 1);
		out.Data = data;
		Assert.assertArrayEquals(data, RoundTrip(DataOutMessage.class, out).getData());

		Analog3SensorMessageBuilder analog3 = Header(new Analog3SensorMessageBuilder(), MessageTypes.DataSensor, 1);
		analog3.SensorType = DataSensorMessage.SensorTypes.Analog3;
		analog3.AnalogA = 1234;
		Assert.assertEquals(1234, RoundTrip(Analog3SensorMessage.class, analog3).getAnalogA());

		AccelerometerSensorMessageBuilder accelerometer = Header(new AccelerometerSensorMessageBuilder(), MessageTypes.DataSensor, 1);
		accelerometer.SensorType = DataSensorMessage.SensorTypes.Accelerometer;
		accelerometer.Orientation = AccelerometerSensorMessage.Orientations.PortraitDownBack;
		Assert.assertEquals(AccelerometerSensorMessage.Orientations.PortraitDownBack, RoundTrip(AccelerometerSensorMessage.class, accelerometer).getOrientation());

		GPIOSensorV2MessageBuilder gpioV2 = Header(new GPIOSensorV2MessageBuilder(), MessageTypes.DataSensor, 2);
		gpioV2.SensorType = DataSensorV2Message.SensorTypes.GPIO;
		gpioV2.IO = 3;
		gpioV2.Timestamp = TS;
		Assert.assertEquals(3, RoundTrip(GPIOSensorV2Message.class, gpioV2).getIO());

		AnalogSensorV2MessageBuilder analogV2 = Header(new AnalogSensorV2MessageBuilder(), MessageTypes.DataSensor, 2);
		analogV2.SensorType = DataSensorV2Message.SensorTypes.Analog;
		analogV2.AnalogB = 2.5f;
		Assert.assertEquals(2.5f, RoundTrip(AnalogSensorV2Message.class, analogV2).getAnalogB(), 0);

		DS18B20SensorV2MessageBuilder ds18b20 = Header(new DS18B20SensorV2MessageBuilder(), MessageTypes.DataSensor, 2);
		ds18b20.SensorType = DataSensorV2Message.SensorTypes.DS18B20;
		ds18b20.Temperature = 21.5f;
		Assert.assertEquals(21.5f, RoundTrip(DS18B20SensorV2Message.class, ds18b20).getTemperature(), 0);

		DataSensorV2MessageBuilder sensorV2 = Header(new DataSensorV2MessageBuilder(), MessageTypes.DataSensor, 2);
		sensorV2.SensorType = DataSensorV2Message.SensorTypes.SI7021;
		// Built directly from the builder rather than through the factory, to check that the
		// constructor copies the fields Header set.
		DataSensorV2Message v2 = new DataSensorV2Message(sensorV2);
		Assert.assertEquals(0xFFEEDDCCL, v2.getSenderID());
		Assert.assertEquals(-40, v2.getRSSI());
		Assert.assertEquals(TS, v2.getCreatedTS());

		BME280SensorMessageBuilder bme280 = Header(new BME280SensorMessageBuilder(), MessageTypes.DataSensor, 1);
		bme280.SensorType = DataSensorMessage.SensorTypes.BME280;
		bme280.Pressure = 1013.25f;
		Assert.assertEquals("hPa", RoundTrip(BME280SensorMessage.class, bme280).getSensorRecords().get(1).getUnits());
	}
}
