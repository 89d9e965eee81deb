/*
 * Turns a receiver frame that carries tag records into typed tag message objects. Parse checks the
 * frame length against the record layout and lets the base receiver class parse the frame. It then
 * decodes either one extended-protocol record or a run of 13-byte standard records. Each record is
 * first parsed as a generic message to learn its type, then replaced by the matching subclass and
 * parsed again. The results collect in tagMessages, which getTagMessages exposes.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagDataMessage extends ReceiverMessage {
	private static final long serialVersionUID = 1L;
	/**
	 * Parse appends to this list and never clears it, so parsing twice into one instance
	 * accumulates records from both frames.
	 */
	protected List<TagMessage> tagMessages = new ArrayList<TagMessage>();

	/**
	 * Received tag messages
	 * @return Received tag messages
	 */
	public List<TagMessage> getTagMessages() {
		// Returns the field itself, so changes a caller makes to the list change this message's
		// contents.
		return this.tagMessages;
	}
	
	
	/**
	 * Create new instance of TagDataMessage class
	 */
	public TagDataMessage() {
		this.setMessageType(MessageTypes.TagDataMessages);
		
		this.header[0] = 0x10;
		// The body gets header[0] - 3 bytes, which is 16 - 3 = 13, the size of one standard tag
		// record.
		this.body = new byte[this.header[0] - 3];
	}
	
	/**
	 * Create new instance of TagDataMessage class
	 * @param builder Message builder  
	 */
	public TagDataMessage(TagDataMessageBuilder builder) {
		this();
		// this() runs first so the type, header and body defaults exist before the builder's
		// message number is applied.
		this.setMessageNumber(builder.MessageNumber);
	}
	
	/**
	 * Parses raw message
	 * @param data Raw message
	 * @throws Exception
	 */
	@Override
	public void Parse(byte[] data) throws Exception {
		// The type sits in the low five bits of byte 4. A standard frame needs a length of 4 plus
		// a multiple of 13, so 30 passes because 26 % 13 == 0. An extended frame only needs at
		// least 4 + 9 = 13 bytes.
		if (data == null || data.length < 5 || ((data[4] & 0x1F) != (byte)TagMessage.MessageTypes.ExtendedProtocol.getValue() && ((data.length - 4) % 13) != 0) || ((data[4] & 0x1F) == (byte)TagMessage.MessageTypes.ExtendedProtocol.getValue() && (data.length - 4) < 9)) {
			throw new Exception("Payload is not correct");
		}
		
		super.Parse(data);
		
		if ((data[4] & 0x1F) == (byte)TagMessage.MessageTypes.ExtendedProtocol.getValue()) {
			TagExtendedProtocolMessage tm = new TagExtendedProtocolMessage();
			// The slice skips the first three bytes and drops the last one; the generic parse only
			// serves to read the extended type.
			tm.Parse(Arrays.copyOfRange(data, 3, data.length - 1));
			
			if (tm != null) {
				if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.GPS)) {
					tm = new TagExtendedProtocolGPSMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.PH)) {
					tm = new TagExtendedProtocolPHMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.EC)) {
					tm = new TagExtendedProtocolECMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.Magnitude)) {
					tm = new TagExtendedProtocolMAGMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.MoistureArray)) {
					tm = new TagExtendedProtocolMoistureArrayMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.TemperatureArray)) {
					tm = new TagExtendedProtocolTemperatureArrayMessage();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.CO2)) {
					tm = new TagExtendedProtocolCO2Message();
				}
				else if (tm.getType().equals(TagExtendedProtocolMessage.ExtendedProtocolMessageTypes.BinaryData)) {
					tm = new TagExtendedProtocolBinaryDataMessage();
				}
				
				// An unrecognised extended type keeps the generic object as it is; a chosen
				// subclass parses the same slice again.
				if (!tm.getClass().equals(TagExtendedProtocolMessage.class)) {
					tm.Parse(Arrays.copyOfRange(data, 3, data.length - 1));
				}
				
				this.tagMessages.add(tm);
			}
			
			// An extended frame holds one record, so the 13-byte loop below must not run on it.
			return;
		}
	
		// The bound leaves out the final byte. For a length of 30, records start at 3 and 16, and
		// the loop stops at 29.
		for (int i = 3; i < data.length - 1; i+=13) {
			TagMessage tm = new TagMessage();
			tm.Parse(Arrays.copyOfRange(data, i, i + 13));
			
			if (tm != null) {
				switch (tm.getMessageType()) {
					case Activate:						
						tm = new TagActivateMessage();
						break;
						
					case Periodic:
						tm = new TagPeriodicMessage();
						break;
						
					case Counter:
						tm = new TagCounterMessage();
						break;
						
					case Temperature:
						tm = new TagTemperatureMessage();
						break;
						
					case Pressure:
						tm = new TagPressureMessage();
						break;
						
					case TemperatureRH:
						tm = new TagTemperatureRHMessage();
						break;
						
					case PushButtonGPIO9:
						tm = new TagPushButtonGPIO9Message();
						break;
						
					case AngleCalibration:
						tm = new TagAngleCalibrationMessage();
						break;
						
					case Agro:
						tm = new TagAgroMessage();
						break;
						
					case Movement:
						tm = new TagMovementMessage();
						break;
						
					case AngleCalibrationRecalibration:
						tm = new TagAngleCalibrationRecalibrationMessage();
						break;
						
					case MovementAverage:
						tm = new TagMovementAverageMessage();
						break;
						
					case PushButtonGPIO8:
						tm = new TagPushButtonGPIO8Message();
						break;	
						
					case Distance:
						tm = new TagDistanceMessage();
						break;	
						
					case Analog:
						tm = new TagAnalogMessage();
						break;
						
					case NoMovement:
						tm = new TagNoMovementMessage();
						break;
						
					case AnalogConuter:
						tm = new TagAnalogCounterMessage();
						break;
						
					case Angle:
						tm = new TagAngleMessage();
						break;
						
					case AveragePulsesPerSecond:
						tm = new TagAveragePulsesPerSecondMessage();
						break;
						
					case IButton:
						tm = new TagIButtonMessage();
						break;
						
					case MagnetDetectionGPIO8:
						tm = new TagMagnetDetectionGPIO8Message();
						break;
						
					case Production:
						tm = new TagProductionMessage();
						break;
						
					// Unknown types stay as the already-parsed base TagMessage.
					default:
						break;
				}
				
				if (!tm.getClass().equals(TagMessage.class)) {
					tm.Parse(Arrays.copyOfRange(data, i, i + 13));
				}
				
				this.tagMessages.add(tm);
			}
		}
	}	
}
