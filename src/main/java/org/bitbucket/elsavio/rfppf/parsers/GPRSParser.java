/*
 * Splits a byte stream held in the inherited buffer into GPRS frames and turns each one into a
 * GPRSMessage. Each AppendBytes call adds the chunk, then repeatedly resynchronises on the start
 * pattern, reads the length byte, takes one whole frame and parses it. Junk bytes and parse
 * failures are reported through MessageError, and incomplete frames stay buffered for the next
 * call.
 */
package org.bitbucket.elsavio.rfppf.parsers;

import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.gprs.GPRSMessage;

public class GPRSParser extends ProtocolParser {
    @Override
    public void AppendBytes(byte[] bytes) {
        // An empty chunk returns without rescanning bytes already buffered.
        if (bytes == null || bytes.length < 1) {
            return;
        }

        buffer.Put(bytes);

        byte[] skipBytes = null;

        while (buffer.getSize() > 31) {
            // GPRS messages start with AA 55 AA 55; byte 4 holds the data length
            byte[] header = buffer.View(32);

            while (header != null && !(
                    (header[0] & 0xFF) == 0xAA &&
                    (header[1] & 0xFF) == 0x55 &&
                    (header[2] & 0xFF) == 0xAA &&
                    (header[3] & 0xFF) == 0x55)) {

                // Drops one leading byte at a time until the pattern lines up, collecting the
                // dropped bytes for a single report.
                skipBytes = RFPPFHelper.AppendArray(skipBytes, buffer.Get(1));

                if (buffer.getSize() < 32) {
                    break;
                }

                header = buffer.View(32);

            }

            // Dropped bytes are reported before any early return, because skipBytes is local and
            // would otherwise be lost.
            if (skipBytes != null && skipBytes.length > 0) {
                // Generates an Error Message
                ErrorMessage err_msg = (ErrorMessage) MessageFactory.CreateMessage(ErrorMessage.class);
                err_msg.setDescription(String.format("Message starts with unknown bytes %s", RFPPFHelper.ByteArrayToHexString(skipBytes.clone())));
                MessageError(err_msg);
                skipBytes = null;
            }

            // This check must come before header[4] is read, because after the inner loop breaks,
            // header still holds the last non-matching view.
            if (buffer.getSize() < 32) {
                return;
            }

            int messageSize = header[4] & 0xFF;

            // A frame is 31 bytes plus the length byte's value, so a header[4] of 10 needs 41
            // buffered bytes. With fewer, the call waits for more data.
            if (buffer.getSize() < 31 + messageSize) {
                return;
            }

            // Bytes leave the buffer before parsing, so a bad frame is reported and the loop moves
            // on to the next one.
            byte[] msg_data = buffer.Get(31 + messageSize);

            // Handle messages with corrupted data
            try {
                GPRSMessage msg = (GPRSMessage) MessageFactory.CreateMessage(GPRSMessage.class);
                msg.Parse(msg_data);
                MessageReceived(msg);
            }
            catch (Exception ex) {
                MessageError(new ErrorMessage(String.format("%s  %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(msg_data))));
            }
        }
    }
}
