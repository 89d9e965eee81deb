/*
 * Splits a byte stream into MeshRSSIMessage frames using one of two framings, chosen by
 * useBitStuffingAlgorithm. With bit stuffing, RetrieveBitStuffingMessageFromBuffer supplies whole
 * encoded frames, which are decoded and parsed. Without it, the parser resynchronises until the
 * anchor sits in the second byte and uses the length in the fifth byte to cut frames. Junk, short
 * packets and parse failures go to MessageError and parsed messages go to MessageReceived.
 * Incomplete data waits in the buffer for the next AppendBytes call.
 */
package org.bitbucket.elsavio.rfppf.parsers;

import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshRSSIMessage;

public class MeshRSSIParser extends ProtocolParser {
    //region Fields

    protected boolean useBitStuffingAlgorithm;
    /**
     * The flag defaults to false, so constructors without it use anchor framing. A change applies
     * from the next AppendBytes call on the same buffer.
     */
    public boolean getUseBitStuffingAlgorithm() {
        return useBitStuffingAlgorithm;
    }
    public void setUseBitStuffingAlgorithm(boolean useBitStuffingAlgorithm) {
        this.useBitStuffingAlgorithm = useBitStuffingAlgorithm;
    }

    //endregion

    //region Constructor

    public MeshRSSIParser() {
        super();
    }

    public MeshRSSIParser(int bufferSize) {
        super(bufferSize);
    }

    public MeshRSSIParser(boolean useBitStuffingAlgorithm) {
        this();
        this.useBitStuffingAlgorithm = useBitStuffingAlgorithm;
    }

    public MeshRSSIParser(int bufferSize, boolean useBitStuffingAlgorithm) {
        super(bufferSize);
        this.useBitStuffingAlgorithm = useBitStuffingAlgorithm;
    }

    //endregion

    /**
     * Append the received bytes to MEMORY BUFFER.
     *
     * @param bytes received bytes.
     */
    @Override
    public void AppendBytes(byte[] bytes) {
        // An empty chunk returns without processing bytes already buffered.
        if (bytes == null || bytes.length < 1) {
            return;
        }

        buffer.Put(bytes);

        byte[] skipBytes = null;

        if (useBitStuffingAlgorithm) {
            // Bitstuffing Algorithm.
            byte[] encoded_message;
            // Repeats until no complete encoded frame remains in the buffer.
            while ((encoded_message = RetrieveBitStuffingMessageFromBuffer()) != null) {
                byte[] decoded_message = RFPPFHelper.BitStuffDecode(encoded_message);

                // The minimum decoded length is 5, matching the 5-byte header of the anchor
                // framing. Shorter packets are reported and skipped with continue.
                if (decoded_message == null || decoded_message.length < 5) {
                    // Generates an Error Message
                    ErrorMessage err_msg = (ErrorMessage) MessageFactory.CreateMessage(ErrorMessage.class);
                    err_msg.setDescription(String.format("Packet decoded by bit-stuffing is too short %s", RFPPFHelper.ByteArrayToHexString(decoded_message)));
                    MessageError(err_msg);
                    continue;
                }

                try {
                    MeshRSSIMessage msg = (MeshRSSIMessage) MessageFactory.CreateMessage(MeshRSSIMessage.class);
                    msg.Parse(decoded_message);
                    MessageReceived(msg);
                }
                catch (Exception ex) {
                    MessageError(new ErrorMessage(String.format("%s  %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(decoded_message))));
                }
            }
        }
        else {
            // The loop needs at least 5 bytes: byte 1 for the anchor and byte 4 for the length.
            while (buffer.getSize() > 4) {
                // Mesh RSSI messages have 0x65 as second byte; byte 4 holds the data length
                byte[] header = buffer.View(5);

                while (header != null && header[1] != MeshRSSIMessage.Anchor) {
                    // Drops byte 0 while byte 1 is not the anchor, so the byte before the anchor
                    // stays as the first byte of the frame.
                    skipBytes = RFPPFHelper.AppendArray(skipBytes, buffer.Get(1));

                    if (buffer.getSize() < 5) {
                        break;
                    }

                    header = buffer.View(5);
                }

                // Dropped bytes are reported before any early return, because skipBytes is local
                // and would otherwise be lost.
                if (skipBytes != null && skipBytes.length > 0) {
                    // Generates an Error Message
                    ErrorMessage err_msg = (ErrorMessage) MessageFactory.CreateMessage(ErrorMessage.class);
                    err_msg.setDescription(String.format("Message starts with unknown bytes %s", RFPPFHelper.ByteArrayToHexString(skipBytes.clone())));
                    MessageError(err_msg);
                    skipBytes = null;
                }

                // This check must come before header[4] is read, because breaking out of the inner
                // loop leaves a stale, non-matching header.
                if (buffer.getSize() < 5) {
                    return;
                }

                int messageSize = header[4] & 0xFF;

                // A frame is 5 header bytes plus the length byte's value, so a header[4] of 6
                // needs 11 buffered bytes. With fewer, the call returns and waits.
                if (buffer.getSize() < messageSize + 5) {
                    return;
                }

                // The frame leaves the buffer before parsing, so a parse failure is reported and
                // the loop continues with the next frame.
                byte[] msg_data = buffer.Get(5 + messageSize);

                // Handle messages with corrupted data
                try {
                    MeshRSSIMessage msg = (MeshRSSIMessage) MessageFactory.CreateMessage(MeshRSSIMessage.class);
                    msg.Parse(msg_data);
                    MessageReceived(msg);
                }
                catch (Exception ex) {
                    MessageError(new ErrorMessage(String.format("%s  %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(msg_data))));
                }
            }
        }
    }
}
