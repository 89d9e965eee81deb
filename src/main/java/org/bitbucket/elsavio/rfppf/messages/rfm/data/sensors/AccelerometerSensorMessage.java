/*
 * Reads and writes a one-byte orientation code at body[14] of a data sensor message and maps it to
 * the Orientations enum. The constructors grow the inherited body by that byte. Parse checks the
 * length, hands the data to the base Parse, then records the decoded orientation.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors;

import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.SensorRecord;

public class AccelerometerSensorMessage extends DataSensorMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Orientations
	 *
	 */
	public static enum Orientations {
		
		/**
		 * Because body holds bytes, a stored 255 reads back as -1, which no constant matches, so
		 * getOrientation() reaches Unknown through its defined-value check.
		 */
		Unknown(255),
		PortraitUpFront(0),
		PortraitUpBack(1),
		PortraitDownFront(2),
		PortraitDownBack(3),
		LandscapeRightFront(4),
		LandscapeRightBack(5),
		LandscapeLeftFront(6),
		LandscapeLeftBack(7);
		
		private int value;
		
		private Orientations(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		public static Orientations getOrientation(int typeIndex) {
			for (Orientations l : Orientations.values()) {
				if (l.value == typeIndex) {
					return l;
				}
			}
			throw new IllegalArgumentException("Orientation not found");
		}
		
		public static boolean IsValueDefined(int typeIndex) {
			for (Orientations l : Orientations.values()) {
				if (l.value == typeIndex) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public String toString() {
			// Appends the code, e.g. PortraitUpFront(0); Parse stores this text in the orientation
			// record.
			return super.toString() + "(" + Integer.toString(value) + ")";
		}
	}
	
	
	/**
	 * Get the orientation of the sensor
	 */
	public Orientations getOrientation() {
		
		if(!Orientations.IsValueDefined(body[14]))
			return Orientations.Unknown;
		
		return Orientations.getOrientation(body[14]);
	}
	
	/**
	 * Set the orientation of the sensor
	 */
	public void setOrientation(Orientations value) {
		if(!Orientations.IsValueDefined(value.getValue()))
			return;
			
		body[14] = (byte) (value.getValue() & 0xFF);
    }
		
		
	
	public AccelerometerSensorMessage() {
		super();
		setMessageType(RFMMessage.MessageTypes.DataSensor);
		setSensorType(DataSensorMessage.SensorTypes.Accelerometer);
		// header[2] holds the body length; it grows by one for the orientation byte and body is
		// resized to match, so body[14] exists before any setter writes it.
		header[2] = (byte) (header[2] + 1);
		body = RFPPFHelper.ReDimAndPreserve(body, header[2]);
	}
	
	public AccelerometerSensorMessage(AccelerometerSensorMessageBuilder builder) {
		// Runs the default constructor first so body is sized; builder.Orientation must be
		// non-null because setOrientation calls getValue on it.
		this();
		setVersion (builder.Version);
		setMessageType (builder.MessageType);
		setMessageNumber (builder.MessageNumber);
		setRSSI (builder.RSSI);
		setSenderID (builder.SenderID);
		setCreatedTS (builder.CreatedTS);
		setReceivedTS (builder.ReceivedTS);
		setSensorType (builder.SensorType);
		setOrientation(builder.Orientation);
	}

	/**
	 * Parse Data into the Message
	 * 
	 * @param Data to Parse into the Message
	 */
	@Override
	public void Parse(byte[] data) {
		// Only an exact 22-byte payload is accepted, checked before the base Parse runs.
		if (data == null || data.length != 22)
			throw new RuntimeException("Payload is not correct");

		super.Parse(data);
		
		sensorRecords.add(new SensorRecord(this, 
				"Orientation", 
				getOrientation().toString(), 
				""));
	}

	@Override
	public String toString() {
		// The sender ID is masked to an unsigned long, so -1 prints as 4294967295 (0xFFFFFFFF).
		return String.format("%tT -> Accelerometer Sensor ID: %d (0x%08X), RSSI: %d dBm, Orientation: %s",
				getCreatedTS(),
				getSenderID() & 0xFFFFFFFFl, 
				getSenderID() & 0xFFFFFFFFl,
				getRSSI(),
				getOrientation().toString());
	}

}
