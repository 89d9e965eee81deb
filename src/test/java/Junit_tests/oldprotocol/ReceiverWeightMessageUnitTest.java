/*
 * Round-trips a weight message with a negative value. Setting message number 75 and weight -10
 * must serialize to the fixed eight-byte frame, and parsing that frame must restore both values.
 * Serializing again must reproduce the same bytes, which checks sign handling in both directions.
 */
package Junit_tests.oldprotocol;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverWeightMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class ReceiverWeightMessageUnitTest {

    @Test
    public void TestParseWeightMessageNegativeWeight(){
        byte[] msg_bytes = {0x07, 0x1F, 0x4B, 0x00, 0x00, 0x20, (byte)0xC1, 0x4B};

        ReceiverWeightMessage msg = (ReceiverWeightMessage)MessageFactory.CreateMessage(ReceiverWeightMessage.class);

        msg.setMessageNumber(75);
        msg.setWeight(-10);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertEquals(msg.getWeight(), -10f, 0.1f);
        assertEquals(msg.getMessageNumber(), 75);

        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }
}
