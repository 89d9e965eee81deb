/*
 * Covers the older receiver protocol. Informative and tag data receiver messages are wrapped in
 * mesh frames, with or without RSSI, and fed in seven-byte pieces to MeshParser or MeshRSSIParser,
 * in both plain and bit-stuffed modes. Framed receiver and gateway messages are parsed directly.
 * Many kinds of tag message are built, packed into one tag data message by TagData and parsed back
 * field by field. The static helpers fix the IDs and numbers used. The class is its own listener,
 * so results from every Feed within a test collect in the same received and errors lists.
 */
package Junit_tests.oldprotocol;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bitbucket.elsavio.rfppf.common.IParser;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.*;
import org.bitbucket.elsavio.rfppf.parsers.MeshParser;
import org.bitbucket.elsavio.rfppf.parsers.MeshRSSIParser;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Parsing old-protocol mesh streams (MeshParser, MeshRSSIParser) and framed receiver and gateway messages
 * (ParseReceiverMessage, ParseGatewayMessage), and building old-protocol messages (builders, GetBytes) that parse back.
 */
public class OldProtocolBuildAndParseUnitTest implements IParser {
    List<ProtocolMessage> received = new ArrayList<ProtocolMessage>();
    List<ProtocolMessage> errors = new ArrayList<ProtocolMessage>();

    @Override
    public void MessageReceived(ProtocolParser parser, ProtocolMessage msg) {
        received.add(msg);
    }

    @Override
    public void MessageError(ProtocolParser parser, ProtocolMessage msg) {
        errors.add(msg);
    }

    // A receiver's tag data message (type 1) carrying the given tag message bytes, as a receiver sends it.
    static byte[] TagData(ProtocolMessage... tags) {
        byte[] payload = null;
        for (ProtocolMessage tag : tags)
            payload = RFPPFHelper.AppendArray(payload, tag.GetBytes());
        // The first byte counts what follows it: the type byte 1, the byte 5, the payload and the
        // checksum. A 10-byte payload therefore gives 13 and a 14-byte message. Above 127 the cast
        // stores a negative Java byte.
        byte[] res = RFPPFHelper.AppendArray(new byte[] { (byte) (payload.length + 3), 1, 5 }, payload);
        // The checksum covers everything after the length byte and is appended as the last byte.
        return RFPPFHelper.AppendArray(res, new byte[] { RFPPFHelper.CalculateCS(Arrays.copyOfRange(res, 1, res.length)) });
    }

    static ReceiverMessage Informative(String text) {
        ReceiverInformativeMessageBuilder builder = new ReceiverInformativeMessageBuilder();
        // Message number 9 is read back in TestBuildAndParseBackReceiverMessages.
        builder.MessageNumber = 9;
        builder.Message = text;
        return (ReceiverMessage) MessageFactory.CreateMessage(ReceiverInformativeMessage.class, builder);
    }

    static byte[] Mesh(ReceiverMessage msg) {
        MeshMessageBuilder builder = new MeshMessageBuilder();
        // Receiver ID 0x1234 is checked after each mesh parse.
        builder.ReceiverID = 0x1234;
        builder.ReceiverMessage = msg;
        return MessageFactory.CreateMessage(MeshMessage.class, builder).GetBytes();
    }

    static byte[] MeshRSSI(ReceiverMessage msg) {
        MeshRSSIMessageBuilder builder = new MeshRSSIMessageBuilder();
        builder.RSSI = -70;
        builder.ReceiverID = 0x1234;
        builder.ReceiverMessage = msg;
        return MessageFactory.CreateMessage(MeshRSSIMessage.class, builder).GetBytes();
    }

    static TagMessage Activate(int activator) {
        TagActivateMessageBuilder builder = new TagActivateMessageBuilder();
        // Every activate tag shares this tag ID and only the activator differs, so the tests tell
        // tags apart by their activator and position.
        builder.TagID = 466173122;
        builder.Activator = activator;
        return (TagMessage) MessageFactory.CreateMessage(TagActivateMessage.class, builder);
    }

    void Feed(ProtocolParser parser, byte[] stream) {
        // The listener is added to each new parser, so results from several parsers in one test
        // accumulate in the same lists. Seven-byte pieces split frames across calls.
        parser.addListener(this);
        for (int i = 0; i < stream.length; i += 7)
            parser.AppendBytes(Arrays.copyOfRange(stream, i, Math.min(i + 7, stream.length)));
    }

    @Test
    public void TestMeshParserBothModes() throws Exception {
        // ten tags make a receiver message of more than 127 bytes
        ReceiverMessage tagData = (ReceiverMessage) MessageFactory.ParseReceiverMessage(TagData(Activate(200),
                Activate(1), Activate(2), Activate(3), Activate(4), Activate(5), Activate(6), Activate(7), Activate(8), Activate(9)));
        // Two junk bytes come before the plain stream and become the first error.
        byte[] stream = RFPPFHelper.AppendArray(new byte[] { 0x11, 0x22 }, Mesh(Informative("Hello")));
        Feed(new MeshParser(), RFPPFHelper.AppendArray(stream, Mesh(tagData)));

        // The stuffed stream has one junk byte in front of it, which is the second error.
        byte[] stuffed = RFPPFHelper.AppendArray(new byte[] { 0x11 }, RFPPFHelper.BitStuffEncode(Mesh(Informative("Hello"))));
        stuffed = RFPPFHelper.AppendArray(stuffed, RFPPFHelper.BitStuffEncode(Mesh(tagData)));
        // true selects the bit-stuffed mode that this stream is encoded in.
        Feed(new MeshParser(true), stuffed);

        assertEquals(4, received.size());
        // Each parser delivered Hello and then the tag data, so even indexes hold informative
        // messages and odd indexes hold tag data.
        for (int i = 0; i < 4; i += 2) {
            MeshMessage info = (MeshMessage) received.get(i);
            assertEquals(0x1234, info.getReceiverID());
            assertEquals("Hello", ((ReceiverInformativeMessage) info.getReceiverMessage()).getMessage());
            List<TagMessage> tags = ((TagDataMessage) ((MeshMessage) received.get(i + 1)).getReceiverMessage()).getTagMessages();
            assertEquals(10, tags.size());
            // 200 is outside the range of a signed Java byte, and it must still come back as 200.
            assertEquals(200, ((TagActivateMessage) tags.get(0)).getActivator());
            // Index 1 is the activator-1 tag, which carries the shared tag ID.
            assertEquals(466173122, tags.get(1).getTagID());
        }
        assertEquals(2, errors.size());
        assertTrue(((ErrorMessage) errors.get(0)).getDescription().contains("11 22"));
    }

    @Test
    public void TestMeshRSSIParserBothModes() {
        // 0x33 is junk ahead of the plain frames. It is the only error, since the stuffed stream
        // has no junk.
        byte[] stream = RFPPFHelper.AppendArray(new byte[] { 0x33 }, MeshRSSI(Informative("Hi")));
        Feed(new MeshRSSIParser(), RFPPFHelper.AppendArray(stream, MeshRSSI(Informative("There"))));
        Feed(new MeshRSSIParser(true), RFPPFHelper.BitStuffEncode(MeshRSSI(Informative("Hi"))));

        assertEquals(3, received.size());
        // Index 2 comes from the second parser, the bit-stuffed one.
        MeshRSSIMessage msg = (MeshRSSIMessage) received.get(2);
        assertEquals(-70, msg.getRSSI());
        assertEquals(0x1234, msg.getReceiverID());
        assertEquals("Hi", ((ReceiverInformativeMessage) msg.getReceiverMessage()).getMessage());
        assertEquals("There", ((ReceiverInformativeMessage) ((MeshRSSIMessage) received.get(1)).getReceiverMessage()).getMessage());
        assertEquals(1, errors.size());
    }

    @Test
    public void TestParseReceiverAndGatewayMessages() throws Exception {
        byte[] bytes = Informative("Hello").GetBytes();
        assertEquals("Info: Hello", MessageFactory.ParseReceiverMessage(bytes).toString());
        // Flipping a bit in the serialized informative message breaks its CRC, and here
        // ParseReceiverMessage throws rather than returning an ErrorMessage.
        bytes[4] ^= 1;
        try {
            MessageFactory.ParseReceiverMessage(bytes);
            fail();
        } catch (Exception e) {
            assertEquals("Wrong CRC checksum", e.getMessage());
        }

        // The bytes are 01, then EF BE, which read low byte first give 0xBEEF, then AE, the low
        // byte of 0x01 + 0xEF + 0xBE = 0x1AE.
        GatewayAcknowledgeMessage ack = (GatewayAcknowledgeMessage) MessageFactory.ParseGatewayMessage(RFPPFHelper.HexStringToByteArray("01EFBEAE"));
        assertEquals(0xBEEF, ack.getAcknowledgeMessageNumber());
        // Changing only the last byte to AF no longer matches that sum, and ParseGatewayMessage
        // returns an ErrorMessage instead of throwing.
        assertTrue(MessageFactory.ParseGatewayMessage(RFPPFHelper.HexStringToByteArray("01EFBEAF")) instanceof ErrorMessage);
        // messages with the same bytes are one in a hash set
        assertEquals(1, new HashSet<ProtocolMessage>(Arrays.asList(ack, MessageFactory.ParseGatewayMessage(RFPPFHelper.HexStringToByteArray("01EFBEAE")))).size());
    }

    @Test
    public void TestBuildAndParseBackTagMessages() throws Exception {
        TagPushButtonGPIO9MessageBuilder button = new TagPushButtonGPIO9MessageBuilder();
        button.AnalogValue = 384;
        button.AnalogValueB = 200;
        TagTemperatureRHMessageBuilder rh = new TagTemperatureRHMessageBuilder();
        rh.Temperature = 23.5f;
        rh.Humidity = 45.5f;
        TagAveragePulsesPerSecondMessageBuilder pulses = new TagAveragePulsesPerSecondMessageBuilder();
        // 0x3000005 seconds needs more than three bytes to hold.
        pulses.Timestamp = Duration.ofSeconds(0x3000005);
        pulses.PulsesPerSecond = 100;
        TagDistanceMessageBuilder distance = new TagDistanceMessageBuilder();
        distance.SensorAlertCounter = 3;
        distance.AccelerometerAlertCounter = 4;
        TagIButtonMessageBuilder iButton = new TagIButtonMessageBuilder();
        iButton.ReceptionLevel = -60;
        // 0x123456789A needs five bytes, more than an int holds.
        iButton.IButtonValue = BigInteger.valueOf(0x123456789AL);
        // A second push-button message sets only the alert counters, so they are checked apart
        // from the analog values.
        TagPushButtonGPIO9MessageBuilder counters = new TagPushButtonGPIO9MessageBuilder();
        counters.SensorAlertCounter = 3;
        counters.AccelerometerAlertCounter = 4;

        List<TagMessage> tags = ((TagDataMessage) MessageFactory.ParseReceiverMessage(TagData(Activate(200),
                (TagMessage) MessageFactory.CreateMessage(TagPushButtonGPIO9Message.class, button),
                (TagMessage) MessageFactory.CreateMessage(TagTemperatureRHMessage.class, rh),
                (TagMessage) MessageFactory.CreateMessage(TagAveragePulsesPerSecondMessage.class, pulses),
                (TagMessage) MessageFactory.CreateMessage(TagDistanceMessage.class, distance),
                (TagMessage) MessageFactory.CreateMessage(TagIButtonMessage.class, iButton),
                (TagMessage) MessageFactory.CreateMessage(TagPushButtonGPIO9Message.class, counters)))).getTagMessages();
        // Tags come back in the order TagData packed them.
        assertEquals(200, ((TagActivateMessage) tags.get(0)).getActivator());
        assertEquals(384, ((TagPushButtonGPIO9Message) tags.get(1)).getAnalogValue());
        assertEquals(200, ((TagPushButtonGPIO9Message) tags.get(1)).getAnalogValueB());
        assertEquals(23.5f, ((TagTemperatureRHMessage) tags.get(2)).getTemperature(), 0);
        assertEquals(45.5f, ((TagTemperatureRHMessage) tags.get(2)).getHumidity(), 0);
        assertEquals(Duration.ofSeconds(0x3000005), ((TagAveragePulsesPerSecondMessage) tags.get(3)).getTimestamp());
        assertEquals(100f, ((TagAveragePulsesPerSecondMessage) tags.get(3)).getPulsesPerSecond(), 0);
        assertEquals(3, ((TagDistanceMessage) tags.get(4)).getSensorAlertCounter());
        assertEquals(4, ((TagDistanceMessage) tags.get(4)).getAccelerometerAlertCounter());
        assertTrue(tags.get(4).toString().contains("-> Distance message"));
        assertEquals(-60, tags.get(5).getReceptionLevel());
        assertEquals(BigInteger.valueOf(0x123456789AL), ((TagIButtonMessage) tags.get(5)).getIButtonValue());
        assertEquals(3, ((TagPushButtonGPIO9Message) tags.get(6)).getSensorAlertCounter());
        assertEquals(4, ((TagPushButtonGPIO9Message) tags.get(6)).getAccelerometerAlertCounter());

        // GPIO 7 set in the builder comes back
        Class<?>[] types = { TagAnalogMessage.class, TagPeriodicMessage.class, TagMovementAverageMessage.class, TagTemperatureMessage.class };
        // types and builders pair by index. Each builder sets only GPIO7 before its message is
        // built, packed alone and parsed.
        TagMessageBuilder[] builders = { new TagAnalogMessageBuilder(), new TagPeriodicMessageBuilder(), new TagMovementAverageMessageBuilder(), new TagTemperatureMessageBuilder() };
        for (int i = 0; i < types.length; i++) {
            builders[i].GPIO7 = TagMessage.GPIOStatus.Active;
            TagMessage tag = ((TagDataMessage) MessageFactory.ParseReceiverMessage(TagData((TagMessage) MessageFactory.CreateMessage(types[i], builders[i])))).getTagMessages().get(0);
            assertEquals(types[i], tag.getClass());
            assertEquals(TagMessage.GPIOStatus.Active, tag.getGPIO7());
        }
    }

    @Test
    public void TestBuildAndParseBackExtendedTagMessages() throws Exception {
        TagExtendedProtocolGPSMessageBuilder gps = new TagExtendedProtocolGPSMessageBuilder();
        gps.COG = 123.45f;
        gps.Speed = 12.5f;
        TagExtendedProtocolGPSMessage g = (TagExtendedProtocolGPSMessage) ((TagDataMessage) MessageFactory.ParseReceiverMessage(
                TagData((TagMessage) MessageFactory.CreateMessage(TagExtendedProtocolGPSMessage.class, gps)))).getTagMessages().get(0);
        // 123.45 has no exact float form, so COG is compared within 0.001. 12.5 does have one, so
        // speed is compared exactly.
        assertEquals(123.45f, g.getCOG(), 0.001f);
        assertEquals(12.5f, g.getSpeed(), 0);

        TagExtendedProtocolECMessageBuilder ec = new TagExtendedProtocolECMessageBuilder();
        ec.EC = 1.5f;
        ec.Voltage = 3.2f;
        TagExtendedProtocolPHMessageBuilder ph = new TagExtendedProtocolPHMessageBuilder();
        ph.PH = 6.5f;
        ph.Voltage = 3.2f;
        TagExtendedProtocolBinaryDataMessageBuilder binary = new TagExtendedProtocolBinaryDataMessageBuilder();
        binary.BinaryData = new byte[] { 0x42 };
        List<TagMessage> tags = new ArrayList<TagMessage>();
        for (ProtocolMessage built : new ProtocolMessage[] {
                MessageFactory.CreateMessage(TagExtendedProtocolECMessage.class, ec),
                MessageFactory.CreateMessage(TagExtendedProtocolPHMessage.class, ph),
                MessageFactory.CreateMessage(TagExtendedProtocolBinaryDataMessage.class, binary) }) {
            ((TagMessage) built).setReceptionLevel(-60);
            TagMessage tag = ((TagDataMessage) MessageFactory.ParseReceiverMessage(TagData(built))).getTagMessages().get(0);
            // The parsed class must match the built one, so each extended kind is recognized
            // again.
            assertEquals(built.getClass(), tag.getClass());
            assertEquals(-60, tag.getReceptionLevel());
            tags.add(tag);
        }
        assertEquals(3.2f, ((TagExtendedProtocolECMessage) tags.get(0)).getVoltage(), 0.01f);
        assertEquals(3.2f, ((TagExtendedProtocolPHMessage) tags.get(1)).getVoltage(), 0.01f);
        assertArrayEquals(binary.BinaryData, ((TagExtendedProtocolBinaryDataMessage) tags.get(2)).getBinaryData());

        // binary data of 128 bytes or more
        binary.BinaryData = new byte[150];
        // A non-zero last byte shows that all 150 bytes come back.
        binary.BinaryData[149] = 0x42;
        assertArrayEquals(binary.BinaryData, ((TagExtendedProtocolBinaryDataMessage) ((TagDataMessage) MessageFactory.ParseReceiverMessage(
                TagData((TagMessage) MessageFactory.CreateMessage(TagExtendedProtocolBinaryDataMessage.class, binary)))).getTagMessages().get(0)).getBinaryData());
    }

    @Test
    public void TestBuildAndParseBackReceiverMessages() throws Exception {
        MeshMessage mesh = new MeshMessage();
        // Mesh wraps an informative message with number 9 and the text Hello.
        mesh.Parse(Mesh(Informative("Hello")));
        ReceiverInformativeMessage info = (ReceiverInformativeMessage) mesh.getReceiverMessage();
        assertEquals("Hello", info.getMessage());
        assertEquals(9, info.getMessageNumber());
        // a mesh message with no receiver message serializes to its header
        mesh.Parse(new byte[] { 0x65, 0x34, 0x12 });
        // The same object held Hello before, so matching these three bytes also shows that Parse
        // replaces the earlier contents.
        assertArrayEquals(new byte[] { 0x65, 0x34, 0x12 }, mesh.GetBytes());

        TagDataMessageBuilder tagData = new TagDataMessageBuilder();
        tagData.MessageNumber = 3;
        // No type is set on the builder, so the expected TagDataMessages type comes from the
        // constructor.
        TagDataMessage built = new TagDataMessage(tagData);
        assertEquals(ReceiverMessage.MessageTypes.TagDataMessages, built.getMessageType());
        assertEquals(3, built.getMessageNumber());

        ReceiverConfigurationMessageBuilder configuration = new ReceiverConfigurationMessageBuilder();
        configuration.TypeCode = 0x0D;
        configuration.OpCode = 0x01;
        MeshRSSIMessage rssi = new MeshRSSIMessage();
        // A configuration message is carried inside a mesh frame with RSSI and taken back out
        // after parsing.
        rssi.Parse(MeshRSSI((ReceiverMessage) MessageFactory.CreateMessage(ReceiverConfigurationMessage.class, configuration)));
        ReceiverConfigurationMessage c = (ReceiverConfigurationMessage) rssi.getReceiverMessage();
        assertEquals(0x01, c.getOpCode());
        // No Data was set on the builder, and none comes back.
        assertNull(c.getData());
    }
}
