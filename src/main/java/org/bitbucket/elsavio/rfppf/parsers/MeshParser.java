/*
 * Splits a byte stream into MeshMessage frames using one of two framings, chosen by
 * useBitStuffingAlgorithm. With bit stuffing, RetrieveBitStuffingMessageFromBuffer supplies whole
 * encoded frames, which are decoded before parsing. Without it, the parser resynchronises on the
 * anchor byte and uses the length byte to cut frames. Both paths send junk, short packets and
 * parse failures to MessageError and parsed messages to MessageReceived. Incomplete data stays
 * buffered for the next AppendBytes call.
 */
package org.bitbucket.elsavio.rfppf.parsers;

import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshMessage;

public class MeshParser extends ProtocolParser {
    //region Fields

    protected boolean useBitStuffingAlgorithm;
    /**
     * The flag defaults to false, so constructors without it use anchor framing. A change takes
     * effect at the next AppendBytes call, which reads the same buffer.
     */
    public boolean getUseBitStuffingAlgorithm() {
        return useBitStuffingAlgorithm;
    }
    public void setUseBitStuffingAlgorithm(boolean useBitStuffingAlgorithm) {
        this.useBitStuffingAlgorithm = useBitStuffingAlgorithm;
    }

    //endregion

    //region Constructor

    public MeshParser() {
        super();
    }

    public MeshParser(int bufferSize) {
        super(bufferSize);
    }

    public MeshParser(boolean useBitStuffingAlgorithm) {
        this();
        this.useBitStuffingAlgorithm = useBitStuffingAlgorithm;
    }

    public MeshParser(int bufferSize, boolean useBitStuffingAlgorithm) {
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
            // Repeats until no complete encoded frame remains; a null result ends the call.
            while ((encoded_message = RetrieveBitStuffingMessageFromBuffer()) != null) {
                byte[] decoded_message = RFPPFHelper.BitStuffDecode(encoded_message);

                // Decoded packets under 4 bytes are reported, and continue moves to the next
                // frame, so one short packet does not stop the rest.
                if (decoded_message == null || decoded_message.length < 4) {
                    // Generates an Error Message
                    ErrorMessage err_msg = (ErrorMessage) MessageFactory.CreateMessage(ErrorMessage.class);
                    err_msg.setDescription(String.format("Packet decoded by bit-stuffing is too short %s", RFPPFHelper.ByteArrayToHexString(decoded_message)));
                    MessageError(err_msg);
                    continue;
                }

                try {
                    MeshMessage msg = (MeshMessage) MessageFactory.CreateMessage(MeshMessage.class);
                    msg.Parse(decoded_message);
                    MessageReceived(msg);
                }
                catch (Exception ex) {
                    MessageError(new ErrorMessage(String.format("%s  %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(decoded_message))));
                }
            }
        }
        else {
            // The loop needs at least the 4-byte header: the anchor at byte 0 and the length at
            // byte 3.
            while (buffer.getSize() > 3) {
                // Mesh messages start with 0x65; byte 3 holds the data length
                byte[] header = buffer.View(4);

                while (header != null && header[0] != MeshMessage.Anchor) {
                    // Drops one leading byte at a time until the anchor is at the front,
                    // collecting the dropped bytes.
                    skipBytes = RFPPFHelper.AppendArray(skipBytes, buffer.Get(1));

                    if (buffer.getSize() < 4) {
                        break;
                    }

                    header = buffer.View(4);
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

                // This check must come before header[3] is read, because breaking out of the inner
                // loop leaves a stale, non-matching header.
                if (buffer.getSize() < 4) {
                    return;
                }

                int messageSize = header[3] & 0xFF;

                // A frame is 4 header bytes plus the length byte's value, so a header[3] of 6
                // needs 10 buffered bytes. With fewer, the call returns and waits.
                if (buffer.getSize() < messageSize + 4) {
                    return;
                }

                // The frame leaves the buffer before parsing, so a failure is reported and the
                // next frame is still processed.
                byte[] msg_data = buffer.Get(4 + messageSize);

                // Handle messages with corrupted data
                try {
                    MeshMessage msg = (MeshMessage) MessageFactory.CreateMessage(MeshMessage.class);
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
