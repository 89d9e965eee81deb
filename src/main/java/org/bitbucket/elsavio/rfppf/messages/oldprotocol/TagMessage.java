/*
 * Models a 13-byte tag radio frame as a 6-byte header and a 7-byte body, kept in two arrays that
 * subclasses read and write in place. Header byte 0 holds the size. Byte 1 packs three GPIO bits
 * above a 5-bit message type, and bytes 2-5 hold the tag ID. In the body, byte 0 is a message
 * counter and byte 6 is the RSSI. Parse fills both arrays from received bytes, GetBytes joins them
 * back, and the builder constructor sets each common field through the same setters that
 * subclasses reuse.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

public class TagMessage extends ProtocolMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Each constant carries the 5-bit type code stored in header byte 1; Unknown's 0xFF lies
	 * outside that 0-31 range.
	 */
	public enum MessageTypes {
		Unknown(0xFF),
		Activate(0x00),
		Periodic(0x01),
		Counter(0x02),
		Temperature(0x03),
		Pressure(0x04),
		TemperatureRH(0x05),
		PushButtonGPIO9(0x06),
		AngleCalibration(0x07),
		Agro(0x08),
		Movement(0x09),
		AngleCalibrationRecalibration(0x0A),
		MovementAverage(0x0B),
		PushButtonGPIO8(0x0C),
		Distance(0x0D),
		Analog(0x0E),
		TemperatureRHGas(0x0F),
		NoMovement(0x10),
		AnalogConuter(0x11),
		Angle(0x16),
		AveragePulsesPerSecond(0x19),
		IButton(0x1A),
		MagnetDetectionGPIO8(0x1D),
		Production(0x1E),
		ExtendedProtocol(0x1F);

		private int value;

		private MessageTypes(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * A linear search over the constants that throws on an undefined code, so callers that
		 * can't rule one out check IsValueDefined first, as getMessageType() below does.
		 */
		public static MessageTypes getMessageType(int typeIndex) {
			for (MessageTypes type : MessageTypes.values())
				if (type.value == typeIndex)
					return type;

			throw new IllegalArgumentException("Type not found");
		}

		public static boolean IsValueDefined(int typeIndex) {
			for (MessageTypes type : MessageTypes.values()) {
				if (type.value == typeIndex)
					return true;
			}

			return false;
		}

		/**
		 * Renders the name followed by its code, for example Periodic(1).
		 */
		public String toString() {
			return super.toString() + "(" + Integer.toString(this.value) + ")";
		}
	}

	/**
	 * The getters below mask a single bit, which is 0 or 1, so they only ever return Inactive or
	 * Active, never Unknown.
	 */
	public enum GPIOStatus {
		Unknown(-1),
		Inactive(0),
		Active(1);

		private int value;

		private GPIOStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		public static GPIOStatus getGPIOStatus(int typeIndex) {
			for (GPIOStatus status : GPIOStatus.values())
				if (status.value == typeIndex)
					return status;

			throw new IllegalArgumentException("Type not found");
		}

		public static boolean IsValueDefined(int typeIndex) {
			for (GPIOStatus status : GPIOStatus.values()) {
				if (status.value == typeIndex)
					return true;
			}

			return false;
		}

		public String toString() {
			return super.toString() + "(" + Integer.toString(this.value) + ")";
		}
	}

	/**
	 * Parse rewrites header in place and replaces body; subclasses index body directly, so they
	 * all share its byte layout.
	 */
	protected byte[] header;
	protected byte[] body;

	public int getSize() {
		// Masking with 0xFF reads the byte as unsigned, so a size byte of 0xF0 gives 240 rather
		// than -16.
		return this.header[0] & 0xFF;
	}

	public MessageTypes getMessageType() {
		// The low 5 bits select the type; a code with no constant, such as 0x12, yields Unknown
		// instead of the exception that getMessageType(int) throws.
		return MessageTypes.IsValueDefined((this.header[1] & 0x1F)) ? MessageTypes.getMessageType(this.header[1] & 0x1F) : MessageTypes.Unknown;
	}

	public void setMessageType(MessageTypes value) {
		// Clears only the type bits, so the three GPIO bits in the top of the byte survive.
		this.header[1] &= 0xE0;
		this.header[1] |= (byte) (value.getValue() & 0x1F);
	}

	public long getTagID() {
		try {
			// The 32-bit ID is widened and masked to stay non-negative, so a raw -1 reads as
			// 4294967295; any exception from the converter gives 0.
			return ((((long) BitConverter.toInt32(this.header, 2)) & 0xFFFFFFFFL));
		} catch (Exception e) {
			return 0L;
		}
	}

	public void setTagID(long value) {
		byte[] value_bytes = BitConverter.getBytes((int) (value & (long) 0xFFFFFFFF));
		// Overwrites header bytes from index 2 onward with the converted bytes, leaving the size
		// and type byte untouched.
		System.arraycopy(value_bytes, 0, this.header, 2, value_bytes.length);
	}

	/**
	 * GPIO 7 is bit 7 of header byte 1.
	 */
	public GPIOStatus getGPIO7() {
		return GPIOStatus.IsValueDefined(((this.header[1] & 0x80) >> 7)) ? GPIOStatus.getGPIOStatus((this.header[1] & 0x80) >> 7) : GPIOStatus.Unknown;
	}

	public void setGPIO7(GPIOStatus value) {
		this.header[1] &= 0x7F;
		// Any value other than Active, including Unknown or null, writes 0.
		this.header[1] |= (byte) (((value == GPIOStatus.Active ? 1 : 0) << 7) & 0x80);
	}

	/**
	 * GPIO 9 is bit 6, between GPIO 7 and GPIO 8.
	 */
	public GPIOStatus getGPIO9() {
		return GPIOStatus.IsValueDefined(((this.header[1] & 0x40) >> 6)) ? GPIOStatus.getGPIOStatus((this.header[1] & 0x40) >> 6) : GPIOStatus.Unknown;
	}

	public void setGPIO9(GPIOStatus value) {
		this.header[1] &= 0xBF;
		this.header[1] |= (byte) (((value == GPIOStatus.Active ? 1 : 0) << 6) & 0x40);
	}

	/**
	 * GPIO 8 is bit 5, just above the type bits.
	 */
	public GPIOStatus getGPIO8() {
		return GPIOStatus.IsValueDefined(((this.header[1] & 0x20) >> 5)) ? GPIOStatus.getGPIOStatus((this.header[1] & 0x20) >> 5) : GPIOStatus.Unknown;
	}

	public void setGPIO8(GPIOStatus value) {
		this.header[1] &= 0xDF;
		this.header[1] |= (byte) (((value == GPIOStatus.Active ? 1 : 0) << 5) & 0x20);
	}

	public int getMessageCounter() {
		return this.body[0] & 0xFF;
	}

	public void setMessageCounter(int value) {
		this.body[0] = (byte) (value & 0xFF);
	}

	public int getRSSI() {
		// Body byte 6 is read as unsigned, giving 0 to 255.
		return this.body[6] & 0xFF;
	}

	public void setRSSI(int value) {
		this.body[6] = (byte) (value & 0xFF);
	}

	public int getReceptionLevel() {
		// Integer division halves the raw byte before the offset is applied, so RSSI 201 and RSSI
		// 200 both give -20 dBm.
		return ((this.getRSSI() / 2) - 120);
	}

	public void setReceptionLevel(int value) {
		// Inverse of getReceptionLevel: -20 dBm stores (-20 + 120) × 2 = 200, and results outside
		// 0-255 are truncated by setRSSI's mask.
		this.setRSSI((value + 120) * 2);
	}

	public TagMessage() {
		// A size of 12 matches what Parse requires of a 13-byte frame made of 6 header bytes and 7
		// body bytes.
		this.header = new byte[] { 12, 0, 0, 0, 0, 0 };
		this.body = new byte[] { 0, 0, 0, 0, 0, 0, 0 };

		this.setMessageType(MessageTypes.Unknown);
	}

	public TagMessage(TagMessageBuilder builder) {
		// Runs the default constructor first, so both arrays exist before the setters write into
		// them.
		this();
		this.setGPIO7(builder.GPIO7);
		this.setGPIO8(builder.GPIO8);
		this.setGPIO9(builder.GPIO9);
		this.setTagID(builder.TagID);
		this.setMessageCounter(builder.MessageCounter);
		this.setReceptionLevel(builder.ReceptionLevel);
	}

	@Override
	public byte[] GetBytes() {
		// Header bytes come first and body bytes second, giving 13 bytes for a default frame.
		return RFPPFHelper.AppendArray(this.header, this.body);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		// Non-extended frames must be exactly 13 bytes long, while ExtendedProtocol frames (type
		// 0x1F) need at least 9. Null input, or input under 2 bytes, is rejected before data[1] is
		// read and is reported with the "Length != 13" text.
		if (data == null || data.length < 2 || ((data[1] & 0x1F) != (byte) TagMessage.MessageTypes.ExtendedProtocol.getValue() && data.length != 13) || ((data[1] & 0x1F) == (byte) TagMessage.MessageTypes.ExtendedProtocol.getValue() && data.length < 9))
			throw new RuntimeException(String.format("Wrong array passed (%s)!!!", data == null || data.length < 2 || (data[1] & 0x1F) != (byte) TagMessage.MessageTypes.ExtendedProtocol.getValue() ? "Length != 13" : "Length < 9"));

		// Copies into the existing header so its 6-byte length is kept; the size check runs after
		// this copy, so a failure leaves the header already overwritten.
		System.arraycopy(data, 0, this.header, 0, 6);

		if (((data[1] & 0x1F) != (byte) TagMessage.MessageTypes.ExtendedProtocol.getValue() && this.getSize() != 12) || ((data[1] & 0x1F) == (byte) TagMessage.MessageTypes.ExtendedProtocol.getValue() && this.getSize() < 9))
			throw new Exception("Payload size mismatch to message size");

		// The body becomes everything after the header: 7 bytes for a normal frame, or data.length
		// - 6 bytes for an extended one.
		this.body = Arrays.copyOfRange(data, this.header.length, data.length);
	}
}
