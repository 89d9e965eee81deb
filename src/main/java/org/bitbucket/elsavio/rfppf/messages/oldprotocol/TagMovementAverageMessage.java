/*
 * Movement-average frame: reuses the common header and body fields and adds a 32-bit average
 * spread across body bytes 1-4, plus a one-byte supply voltage in body byte 5.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMovementAverageMessage extends TagMessage{
	private static final long serialVersionUID = 1L;

	public long getMovementAvarage(){
		// Bytes are reassembled out of order: body[3] gives bits 0-7, body[4] bits 8-15, body[1]
		// bits 16-23 and body[2] bits 24-31. Each byte is masked after shifting so sign extension
		// can't leak in, which gives a range of 0 to 4294967295.
		return ((long) (this.body[3] & 0xFF)) + ((long)(this.body[4] << 8) & 0xFF00) + ((long)(this.body[1] << 16) & 0xFF0000) + ((long)(this.body[2] << 24) & 0xFF000000L);
	}

	public void setMovementAvarage(long value) {
		// For example, 0x01020304 stores body[1]=0x02, body[2]=0x01, body[3]=0x04 and
		// body[4]=0x03.
		this.body[1] = (byte)((value >> 16) & 0xFF);
		this.body[2] = (byte)((value >> 24) & 0xFF);
		this.body[3] = (byte)((value) & 0xFF);
		this.body[4] = (byte)((value >> 8) & 0xFF);
	}

	public float getVoltage(){
		// The raw byte is divided by 62.5, so 125 reads as 2.0 V; readings outside 1.9-3.7 V
		// return NaN.
		float voltage = (float)(this.body[5] & 0xFF)/62.5f;
		if(voltage > 3.7f || voltage < 1.9f)
			voltage = Float.NaN;
		return voltage;
	}

	public void setVoltage(float value){
		// An out-of-range value stores 0, which reads back as NaN; 3.0 V stores 187 and reads back
		// as 2.992 V.
		if(value > 3.7f || value < 1.9f)
			value = 0;

		this.body[5] = (byte)((int)(value * 62.5f) & 0xFF);
	}

	public TagMovementAverageMessage(){
		this.setMessageType(MessageTypes.MovementAverage);
	}

	public TagMovementAverageMessage(TagMovementAverageMessageBuilder builder){
		this();
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
		this.setMovementAvarage(builder.MovementAvarage);
		this.setVoltage(builder.Voltage);
	}

	@Override
	public String toString() {
		return String.format("Tag %d (RSSI: %d dBm) -> Movement Avarage message" + "\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s" + "\r\n\tMessage Count: %d" + "\r\n\tMovement Avarage: %d, Voltage: %.2f V",
				new Object[] { this.getTagID(), this.getReceptionLevel(), this.getGPIO7().toString(), this.getGPIO8().toString(), this.getGPIO9().toString(), this.getMessageCounter(), this.getMovementAvarage(), this.getVoltage() });
	}
}
