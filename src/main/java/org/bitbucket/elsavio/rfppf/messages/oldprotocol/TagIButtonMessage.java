/*
 * Carries a 48-bit iButton value in the first six body bytes, least significant byte first. The
 * builder also sets GPIO states, tag ID and reception level. The message counter is disabled for
 * this type.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.math.BigInteger;

public class TagIButtonMessage extends TagMessage {
    private static final long serialVersionUID = 1L;

    @Override
    public int getMessageCounter() {
        return 0;
    }

    @Override
    public void setMessageCounter(int value) {
    }

    public BigInteger getIButtonValue() {
        // Bytes 01 02 00 00 00 00 give 513; the long masks keep byte 3 from sign-extending when it
        // lands in bit 31.
        return BigInteger.valueOf(((body[0] & 0xFF)) + ((body[1] & 0xFF) << 8 & 0xFF00) + ((body[2] & 0xFF) << 16 & 0xFF0000) + ((body[3] & 0xFF) << 24 & 0xFF000000L) + ((long)(body[4] & 0xFF) << 32 & 0xFF00000000L) + ((long)(body[5] & 0xFF) << 40 & 0xFF0000000000L));
    }

    public void setIButtonValue(BigInteger value) {
        // Only the low 48 bits of longValue are kept, and a null value throws.
        body[5] = (byte)((value.longValue() >> 40) & 0xFF);
        body[4] = (byte)((value.longValue() >> 32) & 0xFF);
        body[3] = (byte)((value.longValue() >> 24) & 0xFF);
        body[2] = (byte)((value.longValue() >> 16) & 0xFF);
        body[1] = (byte)((value.longValue() >> 8) & 0xFF);
        body[0] = (byte)(value.longValue() & 0xFF);
    }

    public TagIButtonMessage() {
        setMessageType(TagMessage.MessageTypes.IButton);
    }

    public TagIButtonMessage(TagIButtonMessageBuilder builder) {
        this();
        setGPIO7(builder.GPIO7);
        setGPIO8(builder.GPIO8);
        setGPIO9(builder.GPIO9);
        setTagID(builder.TagID);
        setReceptionLevel(builder.ReceptionLevel);
        setIButtonValue(builder.IButtonValue);
    }

    @Override
    public String toString() {
        return String.format("Tag %d (RSSI: %d dBm) -> IButton message\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s\r\n\tIButton value: %d", getTagID(), getReceptionLevel(), getGPIO7().toString(), getGPIO8().toString(), getGPIO9().toString(), getIButtonValue());
    }
}
