/*
 * Decodes and encodes a test-info diagnostic RFM message whose 26-byte body packs a device ID,
 * counters, version bytes, RSSI readings, GPIO state, voltage and a data word. getInfo unpacks
 * body offsets 5 to 25 into a new DiagnosticInfo, and setInfo writes the same offsets back without
 * touching bytes 0 to 4. Parse sizes the body to the frame length minus 7 before the base class
 * reads it, and toString formats the decoded fields.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;

public class DiagnosticTestInfoMessage extends RFMMessage {

    private static final long serialVersionUID = 1L;
    public DiagnosticInfo getInfo()
    {
        // Returns null when the body is missing or shorter than 20 bytes, or when any read throws,
        // for example on a body of 20 to 25 bytes.
        if (body != null && body.length >= 20) {
            DiagnosticInfo res = new DiagnosticInfo();
            try {
                res.LongID = BitConverter.toInt32(body, 5) & 0xFFFFFFFFL;
                res.CapDelta = body[9];
                res.MessageCounter = body[10];
                res.VersionMin = body[11];
                res.VersionMaj = body[12];
                res.VersionBuild = body[13];
                res.SWType = BitConverter.toInt16(body, 14);
                res.LastRSSI = body[16];
                res.AccelCounter = body[17];
                res.GPIO_status = BitConverter.toInt16(body, 18);
                res.Rssi = body[20];
                // Stored as hundredths of a volt above 2.00 V: byte 100 decodes to 3.00 V, byte 0
                // to 2.00 V and byte 255 to 4.55 V.
                res.Voltage = ((body[21] & 0xFF) + 200) / 100.0f;
                res.Data = BitConverter.toInt32(body, 22) & 0xFFFFFFFFL;
            } catch (Exception e) {
                res = null;
            }
            return res;
        }
        return null;
    }

    public void setInfo(DiagnosticInfo value)
    {
        // Writes into the existing body, so it needs the 26-byte body from the constructor or from
        // Parse.
        System.arraycopy(BitConverter.getBytes((int)(value.LongID & 0xFFFFFFFFL)), 0, body, 5, 4);
        body[9] = value.CapDelta;
        body[10] = value.MessageCounter;
        body[11] = value.VersionMin;
        body[12] = value.VersionMaj;
        body[13] = value.VersionBuild;
        System.arraycopy(BitConverter.getBytes((short)(value.SWType & 0xFFFF)), 0, body, 14, 2);
        body[16] = value.LastRSSI;
        body[17] = value.AccelCounter;
        System.arraycopy(BitConverter.getBytes((short)(value.GPIO_status & 0xFFFF)), 0, body, 18, 2);
        body[20] = value.Rssi;
        // Inverse of the decoding in getInfo: 3.00 V becomes 100.
        body[21] = (byte)(value.Voltage * 100.0f - 200.0f);
        // Only 4 bytes of the result of getBytes are copied.
        System.arraycopy(BitConverter.getBytes(value.Data), 0, body, 22, 4);
    }

    public DiagnosticTestInfoMessage() {
        super();
        setMessageType(MessageTypes.DiagnosticTestInfo);
        // Offsets 0 to 4, which getInfo skips, plus fields through offset 25 make 26 bytes.
        header[2] = 26;
        body = new byte[header[2]];
    }

    public DiagnosticTestInfoMessage(DiagnosticTestInfoMessageBuilder builder) {
        this();
        this.setVersion(builder.Version);
        this.setMessageType(builder.MessageType);
        this.setMessageNumber(builder.MessageNumber);
        this.setInfo(builder.Info);
    }

    @Override
    public void Parse(byte[] data) {
        if (data == null || data.length < 7) {
            throw new RuntimeException("Payload is not correct");
        }
        if (data.length > 7) {
            // grow the body to hold the bytes beyond the 7-byte minimum
            int length = data.length - 7;
            // Unlike the text and binary messages, the size comes from the frame alone: a 33-byte
            // frame gives a 26-byte body, the constructor's size.
            if (length > 0xFF) {
                throw new RuntimeException("Payload is not correct");
            }
            header[2] = (byte) length;
            body = new byte[length];
        }
        super.Parse(data);
    }

    public String toString() {
        DiagnosticInfo info = this.getInfo();
        return String.format("ID:%d, CAP_DELTA:%d, Counter:%d, Version:%d.%d.%d, SW type: %d, LastRssi: %d, Rssi: %d, Accel: %d, GPIO:0x%04X, Voltage: %.2f, Data: 0x%08X",
                info.LongID,
                info.CapDelta,
                info.MessageCounter,
                info.VersionMaj,
                info.VersionMin,
                info.VersionBuild,
                info.SWType,
                info.LastRSSI,
                info.Rssi,
                info.AccelCounter,
                info.GPIO_status,
                info.Voltage,
                info.Data);
    }
}
