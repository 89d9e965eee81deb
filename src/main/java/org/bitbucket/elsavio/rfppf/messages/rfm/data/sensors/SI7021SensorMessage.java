package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * RF++# SI7021 Sensor data message
 */
public class SI7021SensorMessage extends DataSensorMessage {

	/**
	 * Layout: humidity is 2 bytes at body offset 14 and temperature is 2 bytes at offset 16.
	 * Temperature comes second.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gets temperature, C
	 * @return Temperature or Float.NaN on error
	 */
	public float getTemperature() {
		try {
			// Signed fixed-point in 1/256 °C: a raw value of 6528 (0x1980) reads as 25.5 C. The
			// range is -128 to just under 128.
			return ((float)BitConverter.toInt16(body, 16)) / 0x100;
		}
		catch (Exception ex) {
			return Float.NaN;
		}
	}

	/**
	 * Sets temperature, C
	 * @param value Temperature
	 */
	public void setTemperature(float value) {
		// The value is scaled by 256, truncated toward zero, then cut to 16 bits. So 25.5 is
		// stored as 6528, but 128.0 wraps to -32768 and reads back as -128.
		byte[] msg = BitConverter.getBytes((short)(int)(value * 0x100));
		System.arraycopy(msg, 0, body, 16, 2);
	}
	
	/**
	 * Gets humidity, % (0-100)
	 * @return Humidity or Float.NaN on error
	 */
	public float getHumidity() {
		try {
			// Unsigned fixed-point in 1/512 %: a raw value of 25600 (0x6400) reads as 50.0. The
			// mask keeps readings of 64 % and above from turning negative.
			return ((float)(BitConverter.toInt16(body, 14) & 0xffff)) / 0x200;
		}
		catch (Exception ex) {
			return Float.NaN;
		}
	}

	/**
	 * Sets humidity, % (0-100)
	 * @param value Humidity
	 */
	public void setHumidity(float value) {
		// The value is scaled by 512, truncated, then cut to 16 bits. So 50.0 is stored as 25600,
		// and values of 128 or more wrap.
		byte[] msg = BitConverter.getBytes((short)(int)(value * 0x200));
		System.arraycopy(msg, 0, body, 14, 2);
	}
			
	/**
	 * Creates an SI7021 Sensor data message
	 */
	public SI7021SensorMessage() {
		setMessageType(RFMMessage.MessageTypes.DataSensor);
        setSensorType(DataSensorMessage.SensorTypes.SI7021);
        
		// Adds 4 bytes for the two 2-byte fields at offsets 14 and 16.
		header[2] += 4;
		
        body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	/**
	 * Creates SI7021 Sensor data message based on data message builder instance
	 * @param builder SI7021 Sensor data message builder
	 */
	public SI7021SensorMessage(SI7021SensorMessageBuilder builder) {
		
		this();
		
		setVersion(builder.Version);
		setMessageType(builder.MessageType);
		setMessageNumber(builder.MessageNumber);
		setRSSI(builder.RSSI);
		setSenderID(builder.SenderID);
		setCreatedTS(builder.CreatedTS);
		setReceivedTS(builder.ReceivedTS);
		setSensorType(builder.SensorType);
		setTemperature(builder.Temperature);
		setHumidity(builder.Humidity);
	}
	
	@Override
	public void Parse(byte[] data) {
		
		// Only 25-byte payloads are accepted. This is checked before super.Parse changes any
		// state.
		if (data == null || data.length != 25)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, "Temperature", Float.toString(getTemperature()), "C"));		
		sensorRecords.add(new SensorRecord(this, "Humidity", Float.toString(getHumidity()), "%"));		
	}
	
	@Override
	public String toString() {
		return String.format("%tT -> SI7021 Sensor ID: %d (0x%08X), RSSI: %d dBm, Temperature: %f C, Humidity: %f %%",
					getCreatedTS(), 
					getSenderID() & 0xffffffffL, 
					getSenderID() & 0xffffffffL,
					getRSSI(), 
					getTemperature(),
					getHumidity()
					);
	}
}
