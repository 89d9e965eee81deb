package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

/**
 * GPIO16 sensor data message
 */
public class GPIO16SensorMessage extends DataSensorMessage {

	/**
	 * Layout: the trigger mask is 2 bytes at body offset 14 and the value mask is 2 bytes at
	 * offset 16, one bit per pin IO0-IO15.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gets trigger mask for GPIO pin IO0-IO15
	 * @return Trigger mask
	 */
	public int getTriggerMask() {
		try {
			// The mask keeps bit 15 from sign-extending, so a stored short of -1 reads as 0xFFFF,
			// not -1. A read error returns 0, meaning no pins set.
			return BitConverter.toInt16(body, 14) & 0xffff;
		}
		catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Sets trigger mask for GPIO pin IO0-IO15
	 * @param value Trigger mask
	 */
	public void setTriggerMask(int value) {
		// Only the low 16 bits are stored, so 0x12345 is written as 0x2345.
		byte[] msg = BitConverter.getBytes((short)(value & 0xffff));
		System.arraycopy(msg, 0, body, 14, 2);
	}
	
	/**
	 * Gets GPIO pin IO0-IO15 values
	 * @return Value mask
	 */
	public int getValueMask() {
		try {
			return BitConverter.toInt16(body, 16) & 0xffff;
		}
		catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Sets GPIO pin IO0-IO15 values
	 * @param value Value mask
	 */
	public void setValueMask(int value) {
		byte[] msg = BitConverter.getBytes((short)(value & 0xffff));
		System.arraycopy(msg, 0, body, 16, 2);
	}
	
	/**
	 * Creates empty GPIO16 sensor data message
	 */
	public GPIO16SensorMessage() {
		setMessageType(RFMMessage.MessageTypes.DataSensor);
        setSensorType(DataSensorMessage.SensorTypes.SensorGPIO16);
        
		// Adds 4 bytes for the two 2-byte masks at offsets 14 and 16.
		header[2] += 4;
		
        body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}

	/**
	 * Creates GPIO16 sensor data message based on data mesasge GPIO16 sensor message builder instance
	 * @param builder GPIO16 sensor data message builder
	 */
	public GPIO16SensorMessage(GPIO16SensorMessageBuilder builder) {
		
		// Sizes the body before the mask setters write at offsets 14 to 17.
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
		
		// Only 25-byte payloads are accepted. This is checked before super.Parse changes any
		// state.
		if (data == null || data.length != 25)
			throw new RuntimeException("Payload is not correct");
		
		super.Parse(data);
		
		// %02X is a minimum width, so a 16-bit mask can print up to four hex digits.
		sensorRecords.add(new SensorRecord(this, "GPIO16", String.format("Trigger Mask: %02X, Value Mask: %02X", getTriggerMask(), getValueMask()), ""));		
	}
	
	@Override
	public String toString() {
		return String.format("%tT -> GPIO16 Sensor ID: %d (0x%08X), RSSI: %d dBm, Trigger Mask: %02X, Value Mask: %02X",
					getCreatedTS(), 
					getSenderID() & 0xffffffffL, 
					getSenderID() & 0xffffffffL,
					getRSSI(), 
					getTriggerMask(),
					getValueMask()
					);
	}
}
