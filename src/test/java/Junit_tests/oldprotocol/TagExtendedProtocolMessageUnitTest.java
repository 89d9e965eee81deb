/*
 * Covers four extended-protocol tag message types, each created through MessageFactory and cast to
 * its concrete class. Create tests set fields and compare GetBytes with a fixed frame, and parse
 * tests feed a frame into Parse and check the getters. The CO2 and binary-data tests do both on
 * one instance. The GPS cases use NaN coordinates with altitude, course and speed at zero, and the
 * binary-data case also parses a frame with no payload.
 */
package Junit_tests.oldprotocol;

import java.nio.charset.StandardCharsets;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolBinaryDataMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolCO2Message;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolGPSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolMAGMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class TagExtendedProtocolMessageUnitTest {
    @Test
    public void TestCreateMagnitudeMessage(){
        byte[] msg_bytes = {0x0F, 0x1F, 0x0C, (byte)0x9A, 0x44, 0x1E, 0x02, 0x05, 0x45, (byte)0xFC, 0x2F, 0x06, (byte)0xFE, (byte)0xF7, (byte)0xBA, 0x58};

        TagExtendedProtocolMAGMessage msg = (TagExtendedProtocolMAGMessage)MessageFactory.CreateMessage(TagExtendedProtocolMAGMessage.class);

        msg.setTagID(507812364);
        msg.setMessageCounter(2);
        msg.setVoltage(2.976f);
        // X, Y and Z are shorts and include negative values, so the sign has to survive
        // serialization.
        msg.setX((short)-955);
        msg.setY((short)1583);
        msg.setZ((short)-2050);
        msg.setReceptionLevel(-76);

        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }

    @Test
    public void TestParseMagnitudeMessage(){
        // Uses the same frame as the create test above, so the two tests together cover both
        // directions of one encoding.
        byte[] msg_bytes = {0x0F, 0x1F, 0x0C, (byte)0x9A, 0x44, 0x1E, 0x02, 0x05, 0x45, (byte)0xFC, 0x2F, 0x06, (byte)0xFE, (byte)0xF7, (byte)0xBA, 0x58};

        TagExtendedProtocolMAGMessage msg = (TagExtendedProtocolMAGMessage)MessageFactory.CreateMessage(TagExtendedProtocolMAGMessage.class);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        assertEquals(msg.getTagID(), 507812364);
        assertEquals(msg.getMessageCounter(), 2);
        // The zero delta means the parsed voltage must equal the float literal 2.976f exactly, not
        // merely be close to it.
        assertEquals(msg.getVoltage(), 2.976f, 0);
        assertEquals(msg.getX(), -955);
        assertEquals(msg.getY(), 1583);
        assertEquals(msg.getZ(), -2050);
        assertEquals(msg.getReceptionLevel(), -76);
    }

    @Test
    public void TestCreateGPSMessage(){
        byte[] msg_bytes = {0x18, 0x1F, (byte)0xEB, 0x4C, 0x6D, 0x2F, 0x00, 0x01, 0x00, 0x00, (byte)0xC0, 0x7F, 0x00, 0x00, (byte)0xC0, 0x7F, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x30};

        TagExtendedProtocolGPSMessage msg = (TagExtendedProtocolGPSMessage)MessageFactory.CreateMessage(TagExtendedProtocolGPSMessage.class);

        // Only tag ID, reception level and the two coordinates are set; every other field keeps
        // the default of the factory-built instance, and the fixture must match those defaults.
        msg.setTagID(795692267);
        msg.setReceptionLevel(-96);
        msg.setLatitude(Float.NaN);
        msg.setLongitude(Float.NaN);

        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }


    @Test
    public void TestParseGPSMessage(){
        byte[] msg_bytes = {0x18, 0x1F, (byte)0xEB, 0x4C, 0x6D, 0x2F, 0x00, 0x01, 0x00, 0x00, (byte)0xC0, 0x7F, 0x00, 0x00, (byte)0xC0, 0x7F, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x30};

        TagExtendedProtocolGPSMessage msg = (TagExtendedProtocolGPSMessage)MessageFactory.CreateMessage(TagExtendedProtocolGPSMessage.class);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        assertEquals(msg.getTagID(), 795692267);
        // JUnit's float assertEquals treats NaN as equal to NaN, so this passes when the parsed
        // latitude is NaN even though NaN == NaN is false in Java.
        assertEquals(msg.getLatitude(), Float.NaN, 0);
        assertEquals(msg.getLongitude(), Float.NaN, 0);
        assertEquals(msg.getAltitude(), 0, 0);
        assertEquals(msg.getCOG(), 0, 0);
        assertEquals(msg.getSpeed(), 0, 0);
        assertEquals(msg.getReceptionLevel(), -96);
    }

    @Test
    public void TestParseCO2Message(){
        byte[] msg_bytes = {0x19, 0x1F, (byte)0xFE, 0x71, (byte)0xE0, 0x27, 0x00, 0x08, 0x01, (byte)0x98, (byte)0xDD, 0x41, (byte)0xA1, 0x70, 0x26, 0x42, 0x00, (byte)0xC0, 0x5E, 0x44, (byte)0xC0, (byte)0xA7, (byte)0xC4, 0x41, (byte)0xBA, 0x3E};

        TagExtendedProtocolCO2Message msg = (TagExtendedProtocolCO2Message) MessageFactory.CreateMessage(TagExtendedProtocolCO2Message.class);

        msg.setTagID(669020670);
        msg.setReceptionLevel(-89);
        msg.setVoltage(2.976f);
        msg.setTemperature(27.69922f);
        msg.setHumidity(41.60999f);
        msg.setPressure(891f);
        msg.setCO2Concentration(24.58191f);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        // The fixture array holds 26 bytes, and getSize is expected to return 25, one less than
        // the array length.
        assertEquals(msg.getSize(), 25);
        assertEquals(msg.getTagID(), 669020670);
        assertEquals(msg.getReceptionLevel(), -89);
        assertEquals(msg.getTemperature(), 27.69922f, 0);
        assertEquals(msg.getHumidity(), 41.60999f, 0);
        assertEquals(msg.getPressure(), 891f, 0);
        assertEquals(msg.getCO2Concentration(), 24.58191f, 0);
        assertEquals(msg.getVoltage(), 2.976f, 0);
    }

    @Test
    public void TestParseBinaryDataMessage(){
        byte[] msg_bytes = {0x16, 0x1F, (byte)0xFE, 0x71, (byte)0xE0, 0x27, 0x00, 0x09, 0x0D, 0x48, 0x65, 0x6C, 0x6C, 0x6F, 0x2C, 0x20, 0x57, 0x6F, 0x72, 0x6C, 0x64, 0x21, 0x3E};
        String text = "Hello, World!";
        // The payload is the US-ASCII encoding of the string, so setBinaryData receives one byte
        // per character, thirteen in all.
        byte[] text_bytes = text.getBytes(StandardCharsets.US_ASCII);

        TagExtendedProtocolBinaryDataMessage msg = (TagExtendedProtocolBinaryDataMessage)MessageFactory.CreateMessage(TagExtendedProtocolBinaryDataMessage.class);

        msg.setTagID(669020670);
        msg.setReceptionLevel(-89);
        msg.setBinaryData(text_bytes);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        // The fixture is 23 bytes long with a thirteen-byte payload; getSize must return 22, again
        // one less than the array length.
        assertEquals(msg.getSize(), 22);
        assertEquals(msg.getTagID(), 669020670);
        assertEquals(msg.getReceptionLevel(), -89);
        assertArrayEquals(msg.getBinaryData(), text_bytes);

        msg_bytes = new byte[]{0x09, 0x1F, (byte)0xFE, 0x71, (byte)0xE0, 0x27, 0x00, 0x09, 0x00, 0x3E};  // empty data message
        // Reuses the instance already filled by the previous parse, so this only checks that Parse
        // accepts a frame without payload and does not throw.
        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        assertNotNull(msg);
    }
}
