/*
 * Frames a device identification report with a fixed 22-byte body: four version triples, a 32-bit
 * serial and a 6-byte MAC, each read and written in place by offset. The constructor sizes the
 * body, the builder constructor copies every field through the setters, and Parse accepts only a
 * 24-byte frame, which is one type byte, the body and the checksum.
 */
package org.bitbucket.elsavio.rfppf.messages.gprs.gateway;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;

/**
 * 0 - Byte - RF Version Build
 * 1 - Byte - RF Version Minor
 * 2 - Byte - RF Version Major
 * 3 - Byte - RF Bootloader Version Build
 * 4 - Byte - RF Bootloader Version Minor
 * 5 - Byte - RF Bootloader Version Major
 * 6 - Byte - HW Version Build
 * 7 - Byte - HW Version Minor
 * 8 - Byte - HW Version Major
 * 9 - Byte - SW Version Build
 * 10- Byte - SW Version Minor
 * 11- Byte - SW Version Major
 * 12- INT32- Serial
 * 16- Arr6 - MAC
 */
public class GatewayWhoIAmMessage extends GatewayMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Each version triple is stored build, minor, major from the lower offset up; RF bytes {5,2,1}
	 * at offsets 0..2 give getRFVersionString "1.2.5". Setters keep only the low 8 bits, so 256 is
	 * stored as 0.
	 */
	public int getRFVersionMajor() { return (int)body[2]&0xFF; }
	public void setRFVersionMajor(int major) { body[2] = (byte) (major&0xFF); }
	
	public int getRFVersionMinor() { return (int)body[1]&0xFF; }
	public void setRFVersionMinor(int minor) { body[1] = (byte) (minor&0xFF); }
	
	public int getRFVersionBuild() { return (int)body[0]&0xFF; }
	public void setRFVersionBuild(int build) { body[0] = (byte) (build&0xFF); }
	
	public String getRFVersionString() { return String.format("%d.%d.%d", getRFVersionMajor(), getRFVersionMinor(), getRFVersionBuild()); }
	
	public int getRFBootloaderVersionMajor() { return (int)body[5]&0xFF; }
	public void setRFBootloaderVersionMajor(int major) { body[5] = (byte) (major&0xFF); }
	
	public int getRFBootloaderVersionMinor() { return (int)body[4]&0xFF; }
	public void setRFBootloaderVersionMinor(int minor) { body[4] = (byte) (minor&0xFF); }
	
	public int getRFBootloaderVersionBuild() { return (int)body[3]&0xFF; }
	public void setRFBootloaderVersionBuild(int build) { body[3] = (byte) (build&0xFF); }
	
	public String getRFBootloaderVersionString() { return String.format("%d.%d.%d", getRFBootloaderVersionMajor(), getRFBootloaderVersionMinor(), getRFBootloaderVersionBuild()); }
	
	public int getHWVersionMajor() { return (int)body[8]&0xFF; }
	public void setHWVersionMajor(int major) { body[8] = (byte) (major&0xFF); }
	
	public int getHWVersionMinor() { return (int)body[7]&0xFF; }
	public void setHWVersionMinor(int minor) { body[7] = (byte) (minor&0xFF); }
	
	public int getHWVersionBuild() { return (int)body[6]&0xFF; }
	public void setHWVersionBuild(int build) { body[6] = (byte) (build&0xFF); }
	
	public String getHWVersionString() { return String.format("%d.%d.%d", getHWVersionMajor(), getHWVersionMinor(), getHWVersionBuild()); }
	
	public int getSWVersionMajor() { return (int)body[11]&0xFF; }
	public void setSWVersionMajor(int major) { body[11] = (byte) (major&0xFF); }
	
	public int getSWVersionMinor() { return (int)body[10]&0xFF; }
	public void setSWVersionMinor(int minor) { body[10] = (byte) (minor&0xFF); }
	
	public int getSWVersionBuild() { return (int)body[9]&0xFF; }
	public void setSWVersionBuild(int build) { body[9] = (byte) (build&0xFF); }
	
	public String getSWVersionString() { return String.format("%d.%d.%d", getSWVersionMajor(), getSWVersionMinor(), getSWVersionBuild()); }
	
	/**
	 * Masks the signed int read from offsets 12..15 to 0..4294967295, so a stored -1 reads as
	 * 4294967295; a read failure gives 0.
	 */
	public long getSerial() {
		try { return BitConverter.toInt32(body, 12)&0xFFFFFFFFL; }
		catch(Exception ex) { return 0; }
	}
	public void setSerial(long serial) {
    	// Keeps the low 32 bits of the value, so 4294967296 is stored as 0.
    	byte[] value_bytes = BitConverter.getBytes((int)(serial&0xFFFFFFFF));
    	System.arraycopy(value_bytes, 0, body, 12, value_bytes.length);
	}
	
	/**
	 * Walks offsets 21 down to 16, so the MAC bytes are stored in reverse of their printed order;
	 * a body shorter than 22 bytes gives an empty string.
	 */
	public String getMAC() {
		String res = "";
		for(int i = 21; body.length>21 && i>15; i--) res += String.format("%s%02X", i<21?":":"", body[i]);
		return res;
	}
	public void setMAC(String mac) {
		// A null or empty string, or a helper result that is null or not six bytes long, leaves
		// the stored MAC unchanged.
		if(mac != null && !mac.isEmpty()){
			byte[] array = RFPPFHelper.HexStringToByteArray(mac.replace(":", "").trim());
			if(array != null && array.length == 6){
				// Writes the parsed bytes reversed: "01:02:03:04:05:06" puts 06 at body[16] and 01
				// at body[21], which getMAC reads back as the same string.
				for(int i = array.length; i>0; i--) body[16+(6-i)] = array[i-1];
			}
		}
	}

	public GatewayWhoIAmMessage() { 
		setMessageType(MessageTypes.WhoIAm);
		body = new byte[22];
	}
	
	public GatewayWhoIAmMessage(GatewayWhoIAmMessageBuilder builder) {
		this();
		setRFVersionMajor(builder.RFVersionMajor);
		setRFVersionMinor(builder.RFVersionMinor);
		setRFVersionBuild(builder.RFVersionBuild);
		
		setRFBootloaderVersionMajor(builder.RFBootloaderVersionMajor);
		setRFBootloaderVersionMinor(builder.RFBootloaderVersionMinor);
		setRFBootloaderVersionBuild(builder.RFBootloaderVersionBuild);
		
		setHWVersionMajor(builder.HWVersionMajor);
		setHWVersionMinor(builder.HWVersionMinor);
		setHWVersionBuild(builder.HWVersionBuild);
		
		setSWVersionMajor(builder.SWVersionMajor);
		setSWVersionMinor(builder.SWVersionMinor);
		setSWVersionBuild(builder.SWVersionBuild);
		
		setSerial(builder.Serial);
		setMAC(builder.MAC);
	}

	@Override
	public void Parse(byte[] data) throws Exception {
		if (data == null || data.length != 24) throw new Exception("Payload is not correct");
		super.Parse(data);
	}

	@Override
	public String toString() {
		return String.format("Serial: %d, MAC: %s, RF Version: %s, RF Bootloader Version: %s, HW Version: %s, SW Version %s", 
				getSerial(),
				getMAC(),
				getRFVersionString(),
				getRFBootloaderVersionString(),
				getHWVersionString(),
				getSWVersionString());
	}
}
