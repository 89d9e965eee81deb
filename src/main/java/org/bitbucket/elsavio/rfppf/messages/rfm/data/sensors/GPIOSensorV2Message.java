/*
 * Packs a GPIO reading into the message body: one IO byte at offset 14, one value byte at 15 and a
 * four-byte seconds timestamp at 16. The builder constructor copies the header fields and then
 * these three fields into a body sized by the default constructor, and Parse validates the length,
 * delegates to the base class and then exposes the three fields as sensor records.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

public class GPIOSensorV2Message extends DataSensorV2Message {

	private static final long serialVersionUID = 1L;

	public byte getIO() {
		return body[14];
	}

	public void setIO(byte value) {
		body[14] = value;
	}
	
	public byte getValue() {
		return body[15];
	}

	public void setValue(byte value) {
		body[15] = value;
	}
	
	/**
	 * Gets timestamp stored as unsigned seconds; zero when the body is too short
	 * @return Timestamp
	 */
	public Timestamp getTimestamp() {
		try {
			// The stored int is read as unsigned and scaled to milliseconds, so stored -1 becomes
			// 4294967295 s, or 4294967295000 ms.
			return new Timestamp(body.length > 19 ? (BitConverter.toInt32(body, 16) & 0xffffffffL) * 1000L : 0L);
		}
		catch (Exception ex) {
			return new Timestamp(0L);
		}
	}		

	public void setTimestamp(Timestamp value) {
		
		// Sub-second precision is dropped: 1500 ms is stored as 1 s.
		long ts = value.getTime() / 1000L;
		
		byte[] msg = BitConverter.getBytes((int)ts);
		System.arraycopy(msg, 0, body, 16, msg.length);
	}	
	
	public GPIOSensorV2Message() {
		setMessageType(RFMMessage.MessageTypes.DataSensor);
        setSensorTypeV2(DataSensorV2Message.SensorTypes.GPIO);
        
		// Six extra bytes hold IO, value and the four-byte timestamp, and the body is resized to
		// the new length.
		header[2] += 6;
		
        body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	public GPIOSensorV2Message(GPIOSensorV2MessageBuilder builder) {
		
		// Must run first so the body is sized before the setters write offsets 14 to 19.
		this();
		
		setVersion(builder.Version);
		setMessageType(builder.MessageType);
		setMessageNumber(builder.MessageNumber);
		setRSSI(builder.RSSI);
		setSenderID(builder.SenderID);
		setCreatedTS(builder.CreatedTS);
		setReceivedTS(builder.ReceivedTS);
		setSensorTypeV2(builder.SensorType);
		setIO(builder.IO);
		setValue(builder.Value);
		// setTimestamp dereferences its argument, so a missing timestamp becomes epoch zero.
		setTimestamp(builder.Timestamp == null ? new Timestamp(0L) : builder.Timestamp);
	}
	
	@Override
	public void Parse(byte[] data) {
		
		if (data == null || (data.length != 23 && data.length != 27))
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
		
		// Added after super.Parse so the getters read the parsed body.
		sensorRecords.add(new SensorRecord(this, "GPIO", String.format("IO: %02X", getIO()), ""));		
		sensorRecords.add(new SensorRecord(this, "GPIO", String.format("Value: %02X", getValue()), ""));
		sensorRecords.add(new SensorRecord(this, "GPIO", String.format("Timestamp: %s", getTimestamp().toString()), ""));		
	}
	
	@Override
	public String toString() {
		return String.format("%tT -> GPIO Sensor ID: %d (0x%08X), RSSI: %d dBm, IO%d value: %d, Timestamp: %s",
					getCreatedTS(), 
					getSenderID() & 0xffffffffL, 
					getSenderID() & 0xffffffffL,
					getRSSI(), 
					getIO(),
					getValue(),
					getTimestamp().toString()
					);
	}
}
