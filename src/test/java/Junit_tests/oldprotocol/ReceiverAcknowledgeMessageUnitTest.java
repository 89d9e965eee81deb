/*
 * Checks that an acknowledge message built through MessageFactory with both numbers set to zero
 * serializes to a fixed six-byte frame, and that parsing that same frame yields zero for both
 * numbers and serializes back to identical bytes.
 */
package Junit_tests.oldprotocol;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class ReceiverAcknowledgeMessageUnitTest {
    @Test
    public void TestParseAcknowledgeMessage(){
        byte[] msg_bytes = {0x05, 0x02, 0x00, 0x00, 0x00, 0x02};

        ReceiverAcknowledgeMessage msg = (ReceiverAcknowledgeMessage)MessageFactory.CreateMessage(ReceiverAcknowledgeMessage.class);

        msg.setAcknowledgeMessageNumber(0);
        msg.setMessageNumber(0);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        // Any exception from Parse fails the test instead of propagating, so a parse error shows
        // up as a plain failure.
        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertEquals(msg.getMessageNumber(), 0);
        assertEquals(msg.getAcknowledgeMessageNumber(), 0);

        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }
}
