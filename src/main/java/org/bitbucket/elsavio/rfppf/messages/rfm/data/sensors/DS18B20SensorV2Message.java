package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * RF++# DS18B20 Sensor v2 data message
 */
public class DS18B20SensorV2Message extends DataSensorV2Message {

	/**
	 * Temperature is a 4-byte float at body offset 14. Any exception while reading it, such as a
	 * body too short to hold it, is reported as Float.NaN instead of thrown.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gets temperature, C
	 * @return Temperature or Float.NaN on error
	 */
	public float getTemperature() {
		try {
			return BitConverter.toSingle(body, 14);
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
		byte[] msg = BitConverter.getBytes(value);
		System.arraycopy(msg, 0, body, 14, 4);
	}
			
	/**
	 * Creates an DS18B20 Sensor V2 data message
	 */
	public DS18B20SensorV2Message() {
		setMessageType(RFMMessage.MessageTypes.DataSensor);
        setSensorTypeV2(DataSensorV2Message.SensorTypes.DS18B20);
        
		// header[2] holds the body length used to resize the body below. It must be increased
		// before the resize, or the body stays too short for offset 14.
		header[2] += 5;
		
        body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	/**
	 * Creates DS18B20 Sensor V2 data message based on data message builder instance
	 * @param builder DS18B20 Sensor V2 data message builder
	 */
	public DS18B20SensorV2Message(DS18B20SensorV2MessageBuilder builder) {
		
		// Runs first so the body is already sized before the setters write at offset 14.
		this();
		
		setVersion(builder.Version);
		setMessageType(builder.MessageType);
		setMessageNumber(builder.MessageNumber);
		setRSSI(builder.RSSI);
		setSenderID(builder.SenderID);
		setCreatedTS(builder.CreatedTS);
		setReceivedTS(builder.ReceivedTS);
		setSensorTypeV2(builder.SensorType);
		setTemperature(builder.Temperature);
	}
	
	@Override
	public void Parse(byte[] data) {
		
		// Only 26-byte payloads are accepted. The check runs before super.Parse, so a bad payload
		// changes no state.
		if (data == null || data.length != 26)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
		
		// Added after super.Parse(data), so the temperature is read from the body at that point.
		sensorRecords.add(new SensorRecord(this, "Temperature", Float.toString(getTemperature()), "C"));		
	}
	
	@Override
	public String toString() {
		// The mask prints the sender ID as unsigned 32-bit, so an ID of -1 shows as 4294967295
		// (0xFFFFFFFF).
		return String.format("%tT -> DS18B20 Sensor ID: %d (0x%08X), RSSI: %d dBm, Temperature: %.2f C",
					getCreatedTS(), 
					getSenderID() & 0xffffffffL, 
					getSenderID() & 0xffffffffL,
					getRSSI(), 
					getTemperature()
					);
	}
}
