package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * GPIO sensor data message
 */
public class GPIOSensorMessage extends DataSensorMessage {

	/**
	 * Layout: the trigger mask is 1 byte at body offset 14 and the value mask is 1 byte at offset
	 * 15, one bit per pin IO0-IO7. Both are signed Java bytes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gets trigger mask for GPIO pin IO0-IO7
	 * @return Trigger mask
	 */
	public byte getTriggerMask() {
		// Bit 7 (IO7) makes the returned byte negative. Callers wanting 0..255 must mask with
		// 0xff.
		return body[14];
	}

	/**
	 * Sets trigger mask for GPIO pin IO0-IO7
	 * @param value Trigger mask
	 */
	public void setTriggerMask(byte value) {
		body[14] = value;
	}
	
	/**
	 * Gets GPIO pin IO0-IO7 values
	 * @return Value mask
	 */
	public byte getValueMask() {
		return body[15];
	}

	/**
	 * Sets GPIO pin IO0-IO7 values
	 * @param value Value mask
	 */
	public void setValueMask(byte value) {
		body[15] = value;
	}
	
	/**
	 * Creates empty GPIO sensor data message
	 */
	public GPIOSensorMessage() {
		setMessageType(RFMMessage.MessageTypes.DataSensor);
        setSensorType(DataSensorMessage.SensorTypes.SensorGPIO);
        
		// Adds 2 bytes, one for each mask at offsets 14 and 15.
		header[2] += 2;
		
        body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	/**
	 * Creates GPIO sensor data message based on data mesasge GPIO sensor message builder instance
	 * @param builder GPIO sensor data message builder
	 */
	public GPIOSensorMessage(GPIOSensorMessageBuilder builder) {
		
		this();
		
		setVersion(builder.Version);
		setMessageType(builder.MessageType);
		setMessageNumber(builder.MessageNumber);
		setRSSI(builder.RSSI);
		setSenderID(builder.SenderID);
		setCreatedTS(builder.CreatedTS);
		setReceivedTS(builder.ReceivedTS);
		setSensorType(builder.SensorType);
		setTriggerMask(builder.TriggerMask);
		setValueMask(builder.ValueMask);
	}
	
	@Override
	public void Parse(byte[] data) {
		
		// Only 23-byte payloads are accepted. This is checked before super.Parse changes any
		// state.
		if (data == null || data.length != 23)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
		
		// %X on a Byte adds 256 to negative values, so (byte)-1 prints as FF, not -1.
		sensorRecords.add(new SensorRecord(this, "GPIO", String.format("Trigger Mask: %02X, Value Mask: %02X", getTriggerMask(), getValueMask()), ""));		
	}
	
	@Override
	public String toString() {
		return String.format("%tT -> GPIO Sensor ID: %d (0x%08X), RSSI: %d dBm, Trigger Mask: %02X, Value Mask: %02X",
					getCreatedTS(), 
					getSenderID() & 0xffffffffL, 
					getSenderID() & 0xffffffffL,
					getRSSI(), 
					getTriggerMask(),
					getValueMask()
					);
	}
}
