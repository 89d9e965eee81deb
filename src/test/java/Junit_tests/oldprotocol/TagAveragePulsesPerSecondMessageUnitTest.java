/*
 * Tests the average-pulses-per-second tag message in both directions. The first two cases set tag
 * ID, GPIO9 state, counter, timestamp, pulse rate and RSSI, then compare the serialized result
 * with a thirteen-byte fixture. They then parse that fixture and check each getter, including that
 * the parsed message reports the AveragePulsesPerSecond type. The third case only parses a
 * captured frame and requires re-serialization to reproduce it exactly.
 */
package Junit_tests.oldprotocol;

import java.time.Duration;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAveragePulsesPerSecondMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class TagAveragePulsesPerSecondMessageUnitTest {
    @Test
    public void TestParseAveragePulsesPerSecondMessage(){
        byte[] msg_bytes = {0x0C, 0x59, (byte)0xC2, 0x3C, (byte)0xC9, 0x1B, 0x6D, (byte)0xED, 0x22, 0x00, 0x20, 0x04, 0x67};

        // The timestamp is set and checked as a whole number of seconds, so the parsed Duration
        // must equal Duration.ofSeconds of this same value exactly.
        long dur_val = 8941;

        TagAveragePulsesPerSecondMessage msg = (TagAveragePulsesPerSecondMessage)MessageFactory.CreateMessage(TagAveragePulsesPerSecondMessage.class);
        msg.setTagID(466173122);
        msg.setGPIO9(TagMessage.GPIOStatus.Active);
        msg.setMessageCounter(0x6D);
        msg.setTimestamp(Duration.ofSeconds(dur_val));
        msg.setPulsesPerSecond(4.5f);
        msg.setRSSI(103);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertEquals(msg.getTagID(), 466173122);
        assertEquals(msg.getMessageCounter(), 0x6D);
        assertEquals(msg.getMessageType(), TagMessage.MessageTypes.AveragePulsesPerSecond);
        assertEquals(msg.getTimestamp(), Duration.ofSeconds(dur_val));
        // A zero delta demands an exact float match, which is reachable here because 4.5 is
        // exactly representable in binary.
        assertEquals(msg.getPulsesPerSecond(), 4.5f, 0);
        assertEquals(msg.getRSSI(), 103);
    }
    @Test
    public void TestParseAveragePulsesPerSecondMessage1(){
        byte[] msg_bytes = {0x0C, 0x59, (byte)0xBC, (byte)0x89, 0x44, 0x1E, 0x39, 0x5D, 0x05, 0x08, 0x01, (byte)0xC1, 0x77};

        long dur_val = 525661;

        TagAveragePulsesPerSecondMessage msg = (TagAveragePulsesPerSecondMessage)MessageFactory.CreateMessage(TagAveragePulsesPerSecondMessage.class);
        msg.setTagID(507808188);
        msg.setGPIO9(TagMessage.GPIOStatus.Active);
        msg.setMessageCounter(0x39);
        msg.setTimestamp(Duration.ofSeconds(dur_val));
        // The zero delta is kept even for this fractional value, so the round trip must carry it
        // without any rounding.
        msg.setPulsesPerSecond(193.01562f);
        msg.setRSSI(119);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertEquals(msg.getTagID(), 507808188);
        assertEquals(msg.getMessageCounter(), 0x39);
        assertEquals(msg.getMessageType(), TagMessage.MessageTypes.AveragePulsesPerSecond);
        assertEquals(msg.getTimestamp(), Duration.ofSeconds(dur_val));
        assertEquals(msg.getPulsesPerSecond(), 193.01562f, 0);
        assertEquals(msg.getRSSI(), 119);
    }

    @Test
    public void TestParseAveragePulsesPerSecondMessage2(){
        byte[] msg_bytes = {0x0C, 0x19, 0x21, (byte)0x9C, 0x44, 0x1E, 0x0C, (byte)0xFC, 0x03, (byte)0x96, 0x17, 0x0C, 0x40};

        TagAveragePulsesPerSecondMessage msg = (TagAveragePulsesPerSecondMessage)MessageFactory.CreateMessage(TagAveragePulsesPerSecondMessage.class);

        // No setters are called in this case: every field comes from Parse, so the assertion below
        // checks that parsing keeps everything GetBytes needs to rebuild the frame.
        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }
}
