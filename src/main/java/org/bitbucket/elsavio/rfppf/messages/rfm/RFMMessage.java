/*
 * Models one framed RFM protocol message as a fixed 5-byte header (anchor, version, size, type
 * code, message number), an optional body and a 2-byte CRC16 trailer. GetBytes serializes header
 * plus body and appends a CRC computed over them, and Parse reverses this after checking length,
 * anchor, CRC and the size byte. Equality and toString both work on the serialized bytes.
 * Subclasses set the size byte and allocate a body of that length, then read and write fields at
 * fixed offsets inside the body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class RFMMessage extends ProtocolMessage {

	// Constants
	private static final long serialVersionUID = 1L;
	/**
	 * Instance field rather than static, and Parse compares the first received byte against it.
	 */
	public final byte Anchor = (byte)0x96;

	// Parts of the message
	protected byte[] header = new byte[] { Anchor, 0x00, 0x00, 0x00, 0x00 };
	protected byte[] body = null;

	/**
	 * Type codes carried in header byte 3; Unknown (0xFF) is what a newly built base message
	 * starts with.
	 */
	public static enum MessageTypes {
		Unknown(0xFF),
		ConfigRegisterGetRequest(0x10),
		ConfigRegisterGetResponse(0x11),
		ConfigRegisterSetRequest(0x12),
		ConfigRegisterSetResponse(0x13),
		ConfigTimestampRequest(0x14),
		ConfigTimestampResponse (0x15),
		ConfigTesterCommand(0x18),
		DataRawIn (0x20),
		DataSensor(0x21),
		DataRawOut (0x24),
		Diagnostic(0x30),
		DiagnosticBinary(0x31),
		DiagnosticTestInfo(0x32),
		DiagnosticGetShortAddress(0x33),
		DiagnosticGetShortResponseAddress(0x34),
		DiagnosticChildrenList(0x36),
		EventAssociationRequest(0x40),
		EventCheckIn(0x41),
		EventError(0x42),
		EventSchedulerExecuted(0x43),
		EventCheckOut(0x44),
		StatusEvent(0x45),
		SchedulerGetSchedulerRequest(0x50),
		SchedulerGetSchedulerResponse(0x51),
		SchedulerSetSchedulerRequest(0x52),
		SchedulerSetSchedulerResponse(0x53);

		private int value;
	    private MessageTypes(int value) {
	        this.value = value;
	    }
	    public int getValue() {
	    	return value;
	    }
	    
	    /**
	     * Linear search over all constants, e.g. 0x12 yields ConfigRegisterSetRequest; an
	     * undefined code throws IllegalArgumentException instead of returning Unknown.
	     */
	    public static MessageTypes getMessageType(int typeIndex) {
	    	for (MessageTypes l : MessageTypes.values()) {
	            if (l.value == typeIndex) return l;
	        }
	        throw new IllegalArgumentException("Type not found");
	    }
	    
	    /**
	     * Same search as getMessageType but reports an undefined code as false instead of
	     * throwing.
	     */
	    public static boolean IsValueDefined(int typeIndex) {
	    	for (MessageTypes l : MessageTypes.values()) {
	            if (l.value == typeIndex) return true;
	        }
	        return false;
	    }
	    
	    @Override
	    public String toString() {
	    	// Appends the code in decimal, so DataSensor prints as "DataSensor(33)".
	    	return super.toString() + "(" + Integer.toString(value) + ")";
	    }
	    
	};

	@Override
	public byte[] GetBytes() {
		byte[] res = RFPPFHelper.AppendArray(header, body);
		byte[] crc = RFPPFHelper.CalculateCRC16(res);
		return RFPPFHelper.AppendArray(res, crc);
	}

	public byte getVersion() {
		return header[1];
	}

	public void setVersion(byte value) {
		header[1] = value;
	}

	/**
	 * Returns the raw signed byte; Parse masks it with 0xFF to read sizes up to 255.
	 */
	public byte getSize() {
		return header[2];
	}

	public void setSize(byte value) {
		header[2] = value;
	}

	/**
	 * Throws IllegalArgumentException when the stored code is not one of MessageTypes.
	 */
	public MessageTypes getMessageType() {
		// The type byte is stored unsigned
		return MessageTypes.getMessageType(header[3] & 0xFF);
	}

	public void setMessageType(MessageTypes type) {
		// Keeps only the low 8 bits, so Unknown's 0xFF is stored as the byte -1 and read back as
		// 255.
		header[3] = (byte)((type.value) & 0xFF);
	}

	public byte getMessageNumber() {
		return header[4];
	}

	public void setMessageNumber(byte value) {
		header[4] = value;
	}

	public RFMMessage() {
		this.setMessageType(MessageTypes.Unknown);
	}

	/**
	 * Copies only version, type and number from the builder; size and body keep their defaults,
	 * and a null builder MessageType throws in setMessageType.
	 */
	public RFMMessage(RFMMessageBuilder builder) {
		this();
		this.setVersion(builder.Version);
		this.setMessageType(builder.MessageType);
		this.setMessageNumber(builder.MessageNumber);
	}
	
	/**
	 * Two messages are equal when their full serialized frames, CRC included, match byte for byte.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RFMMessage) {
			return Arrays.equals(this.GetBytes(), ((RFMMessage)obj).GetBytes());
		} else {
			return false;
		}
	}

	/**
	 * Checks run in a fixed order: minimum length, anchor, CRC over all bytes except the last two,
	 * then the size byte against the payload length. Any failure throws RuntimeException.
	 */
	@Override
	public void Parse(byte[] data) {
		// Perfrom basic checks
		if ((data == null) || (data.length < 7)) {
			// Seven bytes is the smallest frame: 5 header bytes plus 2 CRC bytes with an empty
			// body.
			throw new RuntimeException("Wrong array passed (Length < 7)!!!");
		}

		if ((data[0] != this.Anchor)) {
			throw new RuntimeException(String.format("Wrong anchor (0x%02X instead of 0x%02X)!!!", data[0], this.Anchor));
		} else {
			// Perform CRC check
			byte[] tMsgBytes = new byte[data.length - 2];
			// The CRC covers header and body, so everything except the trailing two bytes is
			// copied out for recomputation.
			System.arraycopy(data, 0, tMsgBytes, 0, data.length - 2);
			byte[] tCRC_RAW = new byte[2];
			System.arraycopy(data, data.length - 2, tCRC_RAW, 0, 2);
			if ((!Arrays.equals(RFPPFHelper.CalculateCRC16(tMsgBytes), tCRC_RAW))) {
				throw new RuntimeException("Wrong CRC checksum");
			} else {
				// Parse the header
				System.arraycopy(data, 0, this.header, 0, 5);

				// Check size
				if ((this.getSize() & 0xFF) != (data.length - 7)) {
					throw new RuntimeException("Payload size mismatch to message size");
				} else {
					// Parse the payload (if available)
					if (data.length > 7) {
						this.body = new byte[data.length - 7];
						System.arraycopy(data, 5, this.body, 0, data.length - 7);
					}
				}				
			}
		}
	}

	@Override
	public String toString() {
		// Renders the full serialized frame, CRC included, as hex.
		return RFPPFHelper.ByteArrayToHexString(this.GetBytes());
	}

}
