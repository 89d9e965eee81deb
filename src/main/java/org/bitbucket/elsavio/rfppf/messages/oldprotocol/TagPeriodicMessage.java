/*
 * Periodic frame: adds unsigned sensor and accelerometer alert counters in body bytes 1-2 and a
 * supply voltage in bytes 3-4, on top of the common header and body fields. The voltage decodes
 * from either a one-byte or a two-byte form, and readings outside the accepted range come back as
 * NaN.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPeriodicMessage extends TagMessage{
	private static final long serialVersionUID = 1L;

	public int getSensorAlertCounter(){
		// Read as unsigned, giving 0-255.
		return this.body[1] & 0xFF;
	}

	public void setSensorAlertCounter(int value){
		this.body[1] = (byte) (value & 0xFF);
	}

	public int getAccelerometerAlertCounter(){
		return this.body[2] & 0xFF;
	}

	public void setAccelerometerAlertCounter(int value){
		this.body[2] = (byte) (value & 0xFF);
	}

	public float getVoltage() {
		float voltage;

		// A zero second byte selects the one-byte form, raw / 62.5, so 125 gives 2.0 V. Otherwise
		// body[3] and body[4] form a 16-bit value, high byte first, scaled by 0.000124973; for
		// example 0x6001 = 24577 gives about 3.07 V.
		if(this.body[4] == 0)
			voltage = ((short)(this.body[3] & 0xFF))/62.5f;
		else
			voltage = 0.000124973f * ((((short)(this.body[3] & 0xFF)) << 8) + (short)(this.body[4] & 0xFF));

		// Anything outside 1.9-5.0 V becomes NaN.
		if(voltage > 5.0f || voltage < 1.9f)
			voltage = Float.NaN;

		return voltage;
	}

	public void setVoltage(float value){
		// Out-of-range input stores 0; valid input is encoded in the one-byte form in body[3], so
		// 3.0 V stores 187.
		if(value > 5.0f || value < 1.9f)
			value = 0;

		this.body[3] = (byte)((int)(62.5f * value) & 0xFF);
	}

	public TagPeriodicMessage(){
		this.setMessageType(MessageTypes.Periodic);
	}

	public TagPeriodicMessage(TagPeriodicMessageBuilder builder){
		this();
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setSensorAlertCounter(builder.SensorAlertCounter);
		this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
		this.setVoltage(builder.Voltage);
	}

	@Override
	public String toString() {
		return String.format("Tag %d (RSSI: %d dBm) -> Periodic message" + "\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s" + "\r\n\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d" + "\r\n\tVoltage: %.2f V",
				new Object[] { this.getTagID(), this.getReceptionLevel(), this.getGPIO7().toString(), this.getGPIO8().toString(), this.getGPIO9().toString(), this.getMessageCounter(), this.getSensorAlertCounter(),this.getAccelerometerAlertCounter(), this.getVoltage() });
	}
}
