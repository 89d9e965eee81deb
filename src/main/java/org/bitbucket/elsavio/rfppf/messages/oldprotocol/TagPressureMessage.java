/*
 * Pressure frame: packs temperature, humidity and pressure as bit fields across body bytes 1-5.
 * Humidity shares byte 2 with temperature and byte 3 with pressure. Each setter masks its writes
 * to keep the neighbouring field's bits, so the setters can be called in any order.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagPressureMessage extends TagMessage {
	private static final long serialVersionUID = 1L;

	public float getTemperature() {
		// 11 bits: the low 3 bits of body[2] sit above all of body[1], and the result is read as
		// val / 16 - 40, giving a range of -40 to 87.9375 °C.
		int val = (((this.body[2] & 0x07) << 8) | (this.body[1] & 0xFF));

		return val / 16.0f - 40.0f;
	}

	public void setTemperature(float value) {
		// 25 °C gives (25 + 40) × 16 = 1040 = 0x410, so body[1]=0x10 and 0x4 goes into the low
		// bits of body[2].
		int val = (int)((value + 40) * 16);

		this.body[1] = (byte)(val & 0xFF);
		this.body[2] = (byte)((this.body[2] & 0xF8) | (byte)((val >> 8) & 0x07));
	}

	public float getPressure() {
		// 19 bits: body[5] gives bits 11-18, body[4] bits 3-10 and the top 3 bits of body[3] bits
		// 0-2, all counted in hundredths.
		long val = (((long)(this.body[5] & 0xFF) << 11) | ((long)(this.body[4] & 0xFF) << 3) | ((long)(this.body[3] & 0xFF) >> 5 & 0x07));

		return val / 100.0f;
	}

	public void setPressure(float value) {
		// 1013.25 gives 101325, which stores body[5]=49, body[4]=121 and 5 in the top bits of
		// body[3].
		long val = (long)(value * 100);

		this.body[3] = (byte)((byte)(this.body[3] & 0x1F) | (byte)((val & 0x07) << 5));
		this.body[4] = (byte)((val >> 3) & 0xFF);
		this.body[5] = (byte)((val >> 11) & 0xFF);
	}

	public float getHumidity() {
		// 10 bits: the low 5 bits of body[3] sit above the top 5 bits of body[2], counted in
		// eighths; a raw 1023 would be 127.875 and is clamped to 100.
		float humidityValue = (float)(((this.body[3] & 0x1F) << 5) | (this.body[2] & 0xF8) >> 3) / 8.0f;

		//Bound it to the humidity limits
		if (humidityValue > 100) {
			humidityValue = 100f;
		} else if (humidityValue < 0) {
			humidityValue = 0f;
		}

		return humidityValue;
	}

	public void setHumidity(float value) {
		// 50 % gives 400: its low 5 bits (16) go to bits 3-7 of body[2] and its high 5 bits (12)
		// go to bits 0-4 of body[3].
		int val = (int)(value * 8);

		this.body[2] = (byte)((this.body[2] & 0x07) | (byte)((val & 0x1F) << 3));
		this.body[3] = (byte)((this.body[3] & 0xE0) | (byte)((val >> 5) & 0x1F));
	}

	public TagPressureMessage(){
		this.setMessageType(MessageTypes.Pressure);
	}

	public TagPressureMessage(TagPressureMessageBuilder builder){
		this();
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
		this.setTemperature(builder.Temperature);
		this.setPressure(builder.Pressure);
		this.setHumidity(builder.Humidity);
	}

	@Override
	public String toString() {
		return String.format("Tag %d (RSSI: %d dBm) -> Pressure message" + "\r\n\tGPIO 7: %s, GPIO 8: %s, GPIO 9: %s" + "\r\n\tMessage Count: %d" + "\r\n\tTemperature: %.2f C, Pressure: %.2f, Humidity: %.2f %%",
				new Object[] { this.getTagID(), this.getReceptionLevel(), this.getGPIO7().toString(), this.getGPIO8().toString(), this.getGPIO9().toString(), this.getMessageCounter(), this.getTemperature(),this.getPressure(),this.getHumidity() });
	}
}
