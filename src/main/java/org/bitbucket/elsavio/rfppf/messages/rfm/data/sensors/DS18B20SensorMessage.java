/*
 * Stores a temperature as a signed 16-bit count of sixteenths of a degree at body[14..15], read
 * and written through BitConverter. The constructor grows the body by two bytes, and Parse accepts
 * only a 23-byte payload before recording the value.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

public class DS18B20SensorMessage extends DataSensorMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Get the temperature
	 */
	public float getTemperature() {
		try {
			// The value is signed, so the range is -2048 to 2047.9375 C; any BitConverter failure
			// yields NaN instead of an exception.
			return (float)BitConverter.toInt16(body, 14) / 16F;
		} catch (Exception e) {
			return Float.NaN;
		}
	}
	
	/**
	 * Set the temperature
	 * @param 32 Bits Float
	 */
	public void setTemperature(float value) {
		
		// The int cast truncates toward zero, so 21.97 becomes 351 and reads back as 21.9375; the
		// short cast keeps only the low 16 bits.
		int val = (int)(value * 16F);
		System.arraycopy(BitConverter.getBytes((short)val), 0, body, 14, 2);
	}
	
	public DS18B20SensorMessage() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorType(DataSensorMessage.SensorTypes.DS18B20);
		header[2] = (byte) (header[2] + 2);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public DS18B20SensorMessage(DS18B20SensorMessageBuilder builder) {
	
		// Runs the default constructor first so body[14..15] exist before setTemperature writes
		// them.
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

	}
	
	/**
	 * Parse Data into the Message
	 * 
	 * @param Data to Parse into the Message
	 */
	@Override
	public void Parse(byte[] data) {
		if (data == null || data.length != 23)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"Temperature", 
				Float.toString(getTemperature()), 
				"C"));

	}

	@Override
	public String toString() {
		return String.format("%tT -> DS18B20 Sensor ID: %d (0x%08X), RSSI: %d dBm, Temperature: %f C",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getTemperature());
	}
}
