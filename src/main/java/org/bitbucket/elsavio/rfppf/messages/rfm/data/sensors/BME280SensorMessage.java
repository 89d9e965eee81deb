/*
 * Packs temperature, humidity and pressure into the five bytes body[14] to body[18] as 11-, 10-
 * and 19-bit fields. body[15] and body[16] are each shared by two fields, so every setter masks in
 * only its own bits, and the builder constructor may call them in any order. Parse accepts only a
 * 26-byte payload and then records the three decoded values.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

public class BME280SensorMessage extends DataSensorMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Get the temperature
	 */
	public float getTemperature() {
		// The raw 11 bits count sixteenths of a degree offset by 40, so 0 to 2047 spans -40 to
		// 87.9375 C; e.g. raw 1280 gives 40 C.
		return (float)(((body[15] & 0x07) << 8) | (body[14] & 0xff)) / 16F - 40F;
	}

	/**
	 * Set the temperature
	 * @param 32 Bits Float
	 */
	public void setTemperature(float value) {
		
		int val = (int)((value + 40F) * 16F) & 0xFFFF;
		
		body[14] = (byte)(val & 0xff);
		body[15] = (byte)((body[15] & 0xf8) | (byte)(val >> 8 & 0x07));
	}
	
	/**
	 * Get the humidity
	 */
	public float getHumidity() {
		
		// The low five bits come from body[15] bits 3-7 and the high five from body[16] bits 0-4;
		// e.g. raw 400 (body[16]=12, top of body[15]=16) is 50 %. The raw value can reach 127.875,
		// which is why it is clamped.
		float humidityValue = (float)(((body[16] & 0x1F) << 5) | ((body[15] & 0xf8) >> 3)) / 8F;
		
		if(humidityValue > 100F)
			humidityValue = 100F;
		else if(humidityValue < 0F)
			humidityValue = 0F;
		
		return humidityValue;
	}

	/**
	 * Set the humidity
	 * @param 32 Bits Float
	 */
	public void setHumidity(float value) {
		
		int val = (int)(value * 8F);
		
		body[15] = (byte)((body[15] & 0x07) | (byte)((val & 0x1F) << 3));
		body[16] = (byte)((body[16] & 0xE0) | (byte)(val >> 5 & 0x1F));
		
	}
	
	/**
	 * Get the Pressure
	 */
	public float getPressure() {
		
		// The 19 bits are laid out as body[16] bits 5-7 for bits 0-2, body[17] for bits 3-10 and
		// body[18] for bits 11-18; each step is 0.00125 hPa above 415 hPa, e.g. raw 478600 gives
		// 1013.25 hPa.
		int val = (((body[18] & 0xff) << 11) | ((body[17] & 0xff) << 3) | ((body[16] & 0xff) >> 5 & 0x07));
		
		return (float)(val * 32L + 10624000L) / 25600F;
	}

	/**
	 * Set the Pressure
	 * @param Value of Pressure
	 */
	public void setPressure(float value) {
		
		// Inverse of getPressure; only 19 bits are kept, so values outside 415 to about 1070.36
		// hPa wrap.
		long val = (long)((value * 25600D - 10624000D) / 32D);
		
		body[16] = (byte)((byte)(body[16] & 0x1F) | (byte)((val & 0x07) << 5));
		body[17] = (byte)((val >> 3) & (long)0xff);
		body[18] = (byte)((val >> 11) & (long)0xff);
		
	}
	
	public BME280SensorMessage() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorType(DataSensorMessage.SensorTypes.BME280);
		header[2] = (byte) (header[2] + 5);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public BME280SensorMessage(BME280SensorMessageBuilder builder) {
	
		this();
		setVersion (builder.Version);
		setMessageType (builder.MessageType);
		setMessageNumber (builder.MessageNumber);
		setRSSI (builder.RSSI);
		setSenderID (builder.SenderID);
		setCreatedTS (builder.CreatedTS);
		setReceivedTS (builder.ReceivedTS);
		setSensorType (builder.SensorType);
		setTemperature(builder.Temperature);
		setPressure(builder.Pressure);
		setHumidity(builder.Humidity);
	}
	
	/**
	 * Parse Data into the Message
	 * 
	 * @param Data to Parse into the Message
	 */
	@Override
	public void Parse(byte[] data) {
		if (data == null || data.length != 26)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"Temperature", 
				Float.toString(getTemperature()), 
				"C"));
		
		sensorRecords.add(new SensorRecord(this, 
				"Pressure", 
				Float.toString(getPressure()), 
				"hPa"));

		sensorRecords.add(new SensorRecord(this, 
				"Humidity", 
				Float.toString(getHumidity()),
				"%"));

	}

	@Override
	public String toString() {
		return String.format("%tT -> BME280 Sensor ID: %d (0x%08X), RSSI: %d dBm, Temperature: %f C, Pressure: %f hPa, Humidity: %f %%",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getTemperature(),
				getPressure(),
				getHumidity());
	}
}
