package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * Two unsigned 16-bit fields at body offsets 14 and 16, plus a voltage derived from AnalogA.
 */
public class AnalogSensorMessage extends DataSensorMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Get the analog value on the PIN "a" as ADC V value
	 */
	public int getAnalogA() {
		try {
			return BitConverter.toInt16(body, 14) & 0xFFFF;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Set the analog value on the PIN "a" as ADC V value
	 */
	public void setAnalogA(int value) {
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
	 * Get the external voltage
	 */
	public float getVoltage() {		
		// Float arithmetic throughout. AnalogA 0 gives about 0.00008, 16 about 0.0037, and 4095
		// about 0.924.
		return (getAnalogA() / 16F * 92406F + 2047F) / 4095F * 16F / 100000F;
	}
	
	public AnalogSensorMessage() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorType(DataSensorMessage.SensorTypes.Analog);
		// Four bytes are added to the length in header[2], two per field.
		header[2] = (byte) (header[2] + 4);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public AnalogSensorMessage(AnalogSensorMessageBuilder builder) {
	
		// this() runs first so body reaches offsets 14 to 17 before the setters write.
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
	}
	
	/**
	 * Parse Data into the Message
	 * 
	 * @param Data to Parse into the Message
	 */
	@Override
	public void Parse(byte[] data) {
		// Only a 25-byte payload is accepted.
		if (data == null || data.length != 25)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogA", 
				Integer.toString(getAnalogA()), 
				""));
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogB", 
				Integer.toString(getAnalogB()), 
				""));

		// Derived from AnalogA only; AnalogB does not enter the voltage.
		sensorRecords.add(new SensorRecord(this, 
				"External Voltage", 
				Float.toString(getVoltage()),
				""));

	}

	@Override
	public String toString() {
		return String.format("%tT -> Analog Sensor ID: %d (0x%08X), RSSI: %d dBm, AnalogA: %d, AnalogB: %d, External Voltage: %f",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getAnalogA(),
				getAnalogB(),
				getVoltage());
	}
}
