package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * Two 32-bit floats at body offsets 14 and 18.
 */
public class AnalogSensorV2Message extends DataSensorV2Message {

	private static final long serialVersionUID = 1L;

	/**
	 * Get the analog value on the PIN "a" as V float value
	 */
	public float getAnalogA() {
		try {
			// NaN, not 0, marks bytes that can't be read, so callers must test with Float.isNaN.
			return BitConverter.toSingle(body, 14);
		} catch (Exception e) {
			return Float.NaN;
		}
	}
	
	/**
	 * Set the analog value on the PIN "a" as V float value
	 * @param 32 Bits Float
	 */
	public void setAnalogA(float value) {
		System.arraycopy(BitConverter.getBytes(value), 0, body, 14, 4);
	}
	
	/**
	 * Get the analog value on the PIN "b" as V float value
	 */
	public float getAnalogB() {
		try {
			return BitConverter.toSingle(body, 18);
		} catch (Exception e) {
			return Float.NaN;
		}
	}
	
	/**
	 * Set the analog value on the PIN "b" as V float value
	 * @param 32 Bits Float
	 */
	public void setAnalogB(float value) {
		System.arraycopy(BitConverter.getBytes(value), 0, body, 18, 4);
	}
	
	public AnalogSensorV2Message() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorTypeV2(DataSensorV2Message.SensorTypes.Analog);
		// Eight bytes are added to the length in header[2], four per float.
		header[2] = (byte) (header[2] + 8);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public AnalogSensorV2Message(AnalogSensorV2MessageBuilder builder) {
	
		// this() runs first so body reaches offsets 14 to 21 before the setters write.
		this();
		setVersion (builder.Version);
		setMessageType (builder.MessageType);
		setMessageNumber (builder.MessageNumber);
		setRSSI (builder.RSSI);
		setSenderID (builder.SenderID);
		setCreatedTS (builder.CreatedTS);
		setReceivedTS (builder.ReceivedTS);
		// Uses the V2 type setter, matching the no-argument constructor.
		setSensorTypeV2 (builder.SensorType);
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
		// Only a 29-byte payload is accepted.
		if (data == null || data.length != 29)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogA", 
				Float.toString(getAnalogA()), 
				""));
		
		sensorRecords.add(new SensorRecord(this, 
				"AnalogB", 
				Float.toString(getAnalogB()), 
				""));
		
	}

	@Override
	public String toString() {
		return String.format("%tT -> Analog Sensor ID: %d (0x%08X), RSSI: %d dBm, AnalogA: %f, AnalogB: %f",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getAnalogA(),
				getAnalogB());
	}
}
