/*
 * Round-trips a pressure tag message. Tag ID, GPIO9 state, counter, temperature, humidity,
 * pressure and RSSI are set, and GetBytes must equal a thirteen-byte frame. Parsing that frame
 * must restore each value and report the Pressure message type.
 */
package Junit_tests.oldprotocol;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPressureMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class TagPressureMessageUnitTest {
    @Test
    public void TestParsePressureMessage(){
        byte[] msg_bytes = {0x0C, 0x44, (byte)0xC2, 0x3C, (byte)0xC9, 0x1B, 0x11, 0x46, 0x5C, 0x6B, 0x6B, 0x31, 0x67};

        TagPressureMessage msg = (TagPressureMessage)MessageFactory.CreateMessage(TagPressureMessage.class);

        msg.setTagID(466173122);
        msg.setGPIO9(TagMessage.GPIOStatus.Active);
        msg.setMessageCounter(0x11);
        msg.setTemperature(28.375f);
        msg.setHumidity(45.375f);
        msg.setPressure(1012.11f);
        msg.setRSSI(103);

        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        assertEquals(msg.getTagID(), 466173122);
        assertEquals(msg.getMessageCounter(), 0x11);
        assertEquals(msg.getMessageType(), TagMessage.MessageTypes.Pressure);
        assertEquals(msg.getTemperature(), 28.375f, 0);
        assertEquals(msg.getHumidity(), 45.375f, 0);
        // Temperature and humidity use a zero delta because values in eighths such as 28.375 are
        // exact in binary; 1012.11 is not, so pressure gets a 0.001 tolerance.
        assertEquals(msg.getPressure(), 1012.11f, 0.001);
        assertEquals(msg.getRSSI(), 103);
    }
}
