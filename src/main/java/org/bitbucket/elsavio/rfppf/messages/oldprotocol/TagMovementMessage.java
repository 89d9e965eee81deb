/*
 * Movement frame: on top of the common header and body fields, it exposes two unsigned alert
 * counters in body bytes 1 and 2 and three signed accelerometer axis readings in bytes 3-5. The
 * builder constructor calls this() so the type is already Movement before the field setters run,
 * and toString prints every field.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMovementMessage extends TagMessage {
	private static final long serialVersionUID = 1L;

	public int getSensorAlertCounter() {
		// Read as unsigned, giving 0-255; the setters keep only the low 8 bits, so 256 stores 0.
		return this.body[1] & 0xFF;
	}

	public void setSensorAlertCounter(int value) {
		this.body[1] = (byte)(value & 0xFF);
	}

	public int getAccelerometerAlertCounter() {
		return this.body[2] & 0xFF;
	}

	public void setAccelerometerAlertCounter(int value) {
		this.body[2] = (byte)(value & 0xFF);
	}

	public byte getAccelerometerX() {
		// Returned as a signed byte, so raw 0xFF reads as -1 and each axis spans -128 to 127.
		return this.body[3];
	}

	public void setAccelerometerX(byte value) {
		this.body[3] = value;
	}

	public byte getAccelerometerY() {
		return this.body[4];
	}

	public void setAccelerometerY(byte value) {
		this.body[4] = value;
	}

	public byte getAccelerometerZ() {
		return this.body[5];
	}

	public void setAccelerometerZ(byte value) {
		this.body[5] = value;
	}

	/**
	 * The implicit super() has already built the default arrays, so only the type code changes
	 * here.
	 */
	public TagMovementMessage(){
		this.setMessageType(MessageTypes.Movement);
	}

	public TagMovementMessage(TagMovementMessageBuilder builder){
		this();
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setSensorAlertCounter(builder.SensorAlertCounter);
		this.setAccelerometerAlertCounter(builder.AccelerometerAlertCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
		this.setAccelerometerX(builder.AccelerometerX);
		this.setAccelerometerY(builder.AccelerometerY);
		this.setAccelerometerZ(builder.AccelerometerZ);
	}

	@Override
	public String toString() {
		// The dBm slot is filled by the reception level, not by the raw RSSI byte.
		return String.format("Tag %d (RSSI: %d dBm) -> Movement message" + "\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s" + "\r\n\tMessage Count: %d, Sensor Alert Count: %d, Accelerometer Alert Count: %d" + "\r\n\tAccelerometer X: %d, Accelerometer Y: %d, Accelerometer Z: %d",
				new Object[] { this.getTagID(), this.getReceptionLevel(), this.getGPIO7().toString(), this.getGPIO8().toString(), this.getGPIO9().toString(), this.getMessageCounter(), this.getSensorAlertCounter(),this.getAccelerometerAlertCounter(),this.getAccelerometerX(),this.getAccelerometerY(),
						this.getAccelerometerZ() });
	}
}
