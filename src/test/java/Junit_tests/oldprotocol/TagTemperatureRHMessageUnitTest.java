/*
 * Parses a captured temperature/humidity tag frame into a factory-built message and checks only
 * the tag ID and message counter. No setters or serialization are involved, so only the parse
 * direction is covered, and the temperature and humidity values are not asserted.
 */
package Junit_tests.oldprotocol;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagTemperatureRHMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class TagTemperatureRHMessageUnitTest {
    @Test
    public void TestParseTemperatureRHMessage(){
        byte[] msg_bytes = {0x0C, 0x45, 0x03, (byte)0x8E, 0x44, 0x1E, (byte)0xB9, 0x00, 0x00, 0x27, (byte)0xD1, (byte)0xC1, 0x3F};

        TagTemperatureRHMessage msg = (TagTemperatureRHMessage)MessageFactory.CreateMessage(TagTemperatureRHMessage.class);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }
        assertEquals(msg.getTagID(), 507809283);
        assertEquals(msg.getMessageCounter(), 185);
    }
}
