/*
 * Adds two 8-bit alert counters to the base tag message: sensor alerts at body index 1 and
 * accelerometer alerts at index 2. The builder constructor copies GPIO states, tag ID, message
 * counter, both counters and reception level into place.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMagnetDetectionGPIO8Message extends TagMessage {
    private static final long serialVersionUID = 1L;

    public int getSensorAlertCounter() {
        // Read unsigned, so each counter ranges from 0 to 255.
        return body[1] & 0xFF;
    }

    public void setSensorAlertCounter(int value) {
        // Only the low eight bits are kept, so 300 is stored as 44.
        body[1] = (byte)(value & 0xFF);
    }

    public int getAccelerometerAlertCounter() {
        return body[2] & 0xFF;
    }

    public void setAccelerometerAlertCounter(int value) {
        body[2] = (byte)(value & 0xFF);
    }

    public TagMagnetDetectionGPIO8Message() {
        setMessageType(TagMessage.MessageTypes.MagnetDetectionGPIO8);
    }

    public TagMagnetDetectionGPIO8Message(TagMagnetDetectionGPIO8MessageBuilder builder) {
        this();
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setMessageCounter(builder.MessageCounter);
        setSensorAlertCounter(builder.SensorAlertCounter);
        setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
        setReceptionLevel(builder.ReceptionLevel);
    }

    @Override
    public String toString() {
        return String.format("Tag %d (RSSI: %d dBm) -> Magnet Detection GPIO8 message\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d",
                getTagID(), getReceptionLevel(), getGPIO7().toString(), getGPIO8().toString(), getGPIO9().toString(), getMessageCounter(), getSensorAlertCounter(), getAccelerometerAlertCounter());
    }
}
