/*
 * Carries thirteen float meter readings in a 52-byte body: three phase voltages, three
 * line-to-line voltages, three phase currents, total power and three phase powers, in that order
 * at offsets 0, 4, ..., 48. Each getter decodes the float at its offset through BitConverter, and
 * each setter copies BitConverter's bytes for the value into the same place. The builder
 * constructor writes every field in turn into the body sized by the default constructor. Parse
 * accepts only frames of exactly 56 bytes before running the common checks.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import org.bitbucket.elsavio.rfppf.common.BitConverter;

public class ReceiverModbusMeterMessage extends ReceiverMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Reads the float starting at body offset 0; any exception from the decode, such as one caused
     * by a body too short, is swallowed and reported as 0, so a real 0 reading and a failure look
     * the same.
     */
    public float getPhase1Voltage() {
        try {
            return BitConverter.toSingle(body, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes in place without changing the header size, so the body must already have room at
     * offset 0, which the constructor's 52-byte body provides.
     */
    public void setPhase1Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 0, value_bytes.length);
    }

    /**
     * Offset 4 follows the first 4-byte reading; every later field advances by 4.
     */
    public float getPhase2Voltage() {
        try {
            return BitConverter.toSingle(body, 4);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase2Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 4, value_bytes.length);
    }

    public float getPhase3Voltage() {
        try {
            return BitConverter.toSingle(body, 8);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase3Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 8, value_bytes.length);
    }

    public float getLine1ToLine2Voltage() {
        try {
            return BitConverter.toSingle(body, 12);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLine1ToLine2Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 12, value_bytes.length);
    }

    public float getLine2ToLine3Voltage() {
        try {
            return BitConverter.toSingle(body, 16);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLine2ToLine3Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 16, value_bytes.length);
    }

    public float getLine3ToLine1Voltage() {
        try {
            return BitConverter.toSingle(body, 20);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setLine3ToLine1Voltage(float voltage) {
        byte[] value_bytes = BitConverter.getBytes(voltage);
        System.arraycopy(value_bytes, 0, body, 20, value_bytes.length);
    }

    /**
     * Currents begin at offset 24, after the six voltage readings.
     */
    public float getPhase1Current() {
        try {
            return BitConverter.toSingle(body, 24);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase1Current(float current) {
        byte[] value_bytes = BitConverter.getBytes(current);
        System.arraycopy(value_bytes, 0, body, 24, value_bytes.length);
    }

    public float getPhase2Current() {
        try {
            return BitConverter.toSingle(body, 28);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase2Current(float current) {
        byte[] value_bytes = BitConverter.getBytes(current);
        System.arraycopy(value_bytes, 0, body, 28, value_bytes.length);
    }

    public float getPhase3Current() {
        try {
            return BitConverter.toSingle(body, 32);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase3Current(float current) {
        byte[] value_bytes = BitConverter.getBytes(current);
        System.arraycopy(value_bytes, 0, body, 32, value_bytes.length);
    }

    /**
     * Total power sits at offset 36, ahead of the per-phase powers at 40, 44 and 48.
     */
    public float getTotalPower() {
        try {
            return BitConverter.toSingle(body, 36);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setTotalPower(float power) {
        byte[] value_bytes = BitConverter.getBytes(power);
        System.arraycopy(value_bytes, 0, body, 36, value_bytes.length);
    }

    public float getPhase1Power() {
        try {
            return BitConverter.toSingle(body, 40);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase1Power(float power) {
        byte[] value_bytes = BitConverter.getBytes(power);
        System.arraycopy(value_bytes, 0, body, 40, value_bytes.length);
    }

    public float getPhase2Power() {
        try {
            return BitConverter.toSingle(body, 44);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase2Power(float power) {
        byte[] value_bytes = BitConverter.getBytes(power);
        System.arraycopy(value_bytes, 0, body, 44, value_bytes.length);
    }

    /**
     * Offset 48 holds the last reading, which ends at byte 52, the full body length.
     */
    public float getPhase3Power() {
        try {
            return BitConverter.toSingle(body, 48);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPhase3Power(float power) {
        byte[] value_bytes = BitConverter.getBytes(power);
        System.arraycopy(value_bytes, 0, body, 48, value_bytes.length);
    }

    /**
     * Size 55 gives a body of 55 - 3 = 52 bytes, thirteen readings of four bytes, and a 56-byte
     * frame with the checksum. The type set here replaces the Unknown set by the base constructor.
     */
    public ReceiverModbusMeterMessage() {
        setMessageType(MessageTypes.ModbusMeter);
        header[0] = 55;
        body = new byte[header[0] - 3];
    }

    /**
     * this() must run first so the setters write into the 52-byte body rather than the base
     * class's one-byte default.
     */
    public ReceiverModbusMeterMessage(ReceiverModbusMeterMessageBuilder builder) {
        this();
        setMessageNumber(builder.MessageNumber);
        setPhase1Voltage(builder.Phase1Voltage);
        setPhase2Voltage(builder.Phase2Voltage);
        setPhase3Voltage(builder.Phase3Voltage);
        setLine1ToLine2Voltage(builder.Line1ToLine2Voltage);
        setLine2ToLine3Voltage(builder.Line2ToLine3Voltage);
        setLine3ToLine1Voltage(builder.Line3ToLine1Voltage);
        setPhase1Current(builder.Phase1Current);
        setPhase2Current(builder.Phase2Current);
        setPhase3Current(builder.Phase3Current);
        setTotalPower(builder.TotalPower);
        setPhase1Power(builder.Phase1Power);
        setPhase2Power(builder.Phase2Power);
        setPhase3Power(builder.Phase3Power);
    }

    /**
     * Requiring exactly 56 bytes means the base size check then demands a size byte of 55, so a
     * parsed body holds all thirteen readings.
     */
    @Override
    public void Parse(byte[] data) throws Exception {
        if (data == null || data.length != 56)
            throw new Exception("Payload is not correct");

        super.Parse(data);
    }

    /**
     * Each getter runs again here, so a reading that fails to decode prints as 0.00.
     */
    @Override
    public String toString()
    {
        return String.format("Voltage: L1 - %.2f V, L2 - %.2f V, L3 - %.2f V, Line to line voltage: L1-L2 - %.2f V, L2-L3 - %.2f V, L3-L1 - %.2f V, Current: L1 - %.2f A, L2 - %.2f A, L3 - %.2f A, Power: Total - %.2f W, L1 - %.2f W, L2 - %.2f W, L3 - %.2f W",
                getPhase1Voltage(), getPhase2Voltage(), getPhase3Voltage(), getLine1ToLine2Voltage(), getLine2ToLine3Voltage(), getLine3ToLine1Voltage(), getPhase1Current(), getPhase2Current(), getPhase3Current(), getTotalPower(), getPhase1Power(), getPhase2Power(), getPhase3Power());
    }
}
