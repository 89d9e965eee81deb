package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * Three unsigned 16-bit fields at body offsets 14, 16 and 18.
 */
public class Analog3SensorMessage extends DataSensorMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Get the analog value on the PIN "a" as ADC V value
	 */
	public int getAnalogA() {
		try {
			// Masked to 0..65535; returns 0 if the bytes can't be read.
			return BitConverter.toInt16(body, 14) & 0xFFFF;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Set the analog value on the PIN "a" as ADC V value
	 */
	public void setAnalogA(int value) {
		// Only the low 16 bits are kept, e.g. 70000 is stored as 4464.
		System.arraycopy(BitConverter.getBytes(value & 0xFFFF), 0, body, 14, 2);
	}
	
	/**
	 * Get the analog value on the PIN "b" as ADC V value
	 */
	public int getAnalogB() {
		try {
			return BitConverter.toInt16(body, 16) & 0xFFFF;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Set the analog value on the PIN "b" as ADC V value
	 */
	public void setAnalogB(int value) {
		System.arraycopy(BitConverter.getBytes(value & 0xFFFF), 0, body, 16, 2);
	}
	
	/**
	 * Get the battery
	 */
	public int getBattery() {
		try {
			return BitConverter.toInt16(body, 18) & 0xFFFF;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Set the battery
	 */
	public void setBattery(int value) {
		System.arraycopy(BitConverter.getBytes(value & 0xFFFF), 0, body, 18, 2);
	}
	
	public Analog3SensorMessage() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorType(DataSensorMessage.SensorTypes.Analog3);
		// Six bytes are added to the length in header[2], two per field.
		header[2] = (byte) (header[2] + 6);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public Analog3SensorMessage(Analog3SensorMessageBuilder builder) {
	
		// this() runs first so body is long enough for offsets 14 to 19 before the setters write.
		this();
		setVersion (builder.Version);
		setMessageType (builder.MessageType);
		setMessageNumber (builder.MessageNumber);
		setRSSI (builder.RSSI);
		setSenderID (builder.SenderID);
		setCreatedTS (builder.CreatedTS);
		setReceivedTS (builder.ReceivedTS);
		setSensorType (builder.SensorType);
		setAnalogA(builder.AnalogA);
		setAnalogB(builder.AnalogB);
		setBattery(builder.Battery);
	}
	
	/**
	 * Parse Data into the Message
	 * 
	 * @param Data to Parse into the Message
	 */
	@Override
	public void Parse(byte[] data) {
		// Only a 27-byte payload is accepted.
		if (data == null || data.length != 27)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogA", 
				Integer.toString(getAnalogA()), 
				"mV"));
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogB", 
				Integer.toString(getAnalogB()), 
				"mV"));

		// Float.toString gives e.g. "3300.0" here, while toString prints "3300".
		sensorRecords.add(new SensorRecord(this, 
				"Battery", 
				Float.toString(getBattery()),
				"mV"));

	}

	@Override
	public String toString() {
		// Masking with 0xFFFFFFFFl prints the sender ID unsigned, e.g. -1 as 4294967295
		// (0xFFFFFFFF).
		return String.format("%tT -> Analog3 Sensor ID: %d (0x%08X), RSSI: %d dBm, AnalogA: %d mV, AnalogB: %d mV, Battery: %d mV",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getAnalogA(),
				getAnalogB(),
				getBattery());
	}
}
