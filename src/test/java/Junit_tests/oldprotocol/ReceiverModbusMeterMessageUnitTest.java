/*
 * Round-trips a Modbus meter message. Thirteen float readings and a message number are set on a
 * factory-built instance, and its serialized form is compared with a fixed frame. That frame is
 * then parsed back into the same instance. Each getter is checked within a tolerance, and the
 * instance is serialized again to confirm nothing drifted.
 */
package Junit_tests.oldprotocol;

import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverModbusMeterMessage;
import org.junit.Test;

import static org.junit.Assert.*;

public class ReceiverModbusMeterMessageUnitTest {

    @Test
    public void TestParseModbusMeterMessage(){
        byte[] msg_bytes = {0x37, 0x1E, 0x4B, (byte)0x9A, 0x19, 0x5C, 0x43, 0x33, 0x33, 0x5C, 0x43, (byte)0xCD, 0x4C, 0x5C, 0x43, 0x5C,
                0x0F, (byte)0xC8, 0x43, 0x71, 0x1D, (byte)0xC8, 0x43, (byte)0xAE, 0x27, (byte)0xC8, 0x43, 0x66, 0x66, 0x48, 0x42, (byte)0xCD, (byte)0xCC, 0x48, 0x42, 0x33,
                0x33, 0x49, 0x42, 0x33, 0x33, (byte)0xD3, 0x40, (byte)0xCD, (byte)0xCC, (byte)0x8C, 0x3F, (byte)0xCD, (byte)0xCC, 0x0C, 0x40, 0x33, 0x33, 0x53, 0x40, (byte)0x8C};

        ReceiverModbusMeterMessage msg = (ReceiverModbusMeterMessage)MessageFactory.CreateMessage(ReceiverModbusMeterMessage.class);


        msg.setMessageNumber(75);
        msg.setPhase1Voltage(220.1f);
        msg.setPhase2Voltage(220.2f);
        msg.setPhase3Voltage(220.3f);
        msg.setLine1ToLine2Voltage(400.12f);
        msg.setLine2ToLine3Voltage(400.23f);
        msg.setLine3ToLine1Voltage(400.31f);
        msg.setPhase1Current(50.1f);
        msg.setPhase2Current(50.2f);
        msg.setPhase3Current(50.3f);
        msg.setTotalPower(6.6f);
        msg.setPhase1Power(1.1f);
        msg.setPhase2Power(2.2f);
        msg.setPhase3Power(3.3f);

        // Serialization must match the fixture byte for byte, so any change to field order, width
        // or byte order in GetBytes breaks this assertion first.
        assertArrayEquals(msg.GetBytes(), msg_bytes);

        try {
            msg.Parse(msg_bytes);
        } catch (Exception e) {
            fail();
        }

        // Floats are compared with a delta because values such as 220.1f have no exact binary
        // form; a delta of 0.1 lets each phase reading differ by up to that much.
        assertEquals(msg.getPhase1Voltage() , 220.1f, 0.1f);
        assertEquals(msg.getPhase2Voltage() , 220.2f, 0.1f);
        assertEquals(msg.getPhase3Voltage() , 220.3f, 0.1f);
        // The line-to-line voltages carry two decimals, so the tighter 0.01 delta is used for
        // these three.
        assertEquals(msg.getLine1ToLine2Voltage() , 400.12f, 0.01f);
        assertEquals(msg.getLine2ToLine3Voltage() , 400.23f, 0.01f);
        assertEquals(msg.getLine3ToLine1Voltage() , 400.31f, 0.01f);
        assertEquals(msg.getPhase1Current() , 50.1f, 0.1f);
        assertEquals(msg.getPhase2Current() , 50.2f, 0.1f);
        assertEquals(msg.getPhase3Current() , 50.3f, 0.1f);
        assertEquals(msg.getTotalPower() , 6.6f, 0.1f);
        assertEquals(msg.getPhase1Power() , 1.1f, 0.1f);
        assertEquals(msg.getPhase2Power() , 2.2f, 0.1f);
        assertEquals(msg.getPhase3Power() , 3.3f, 0.1f);
        assertEquals(msg.getMessageNumber(), 75);



        assertArrayEquals(msg.GetBytes(), msg_bytes);
    }
}
