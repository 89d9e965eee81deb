/*
 * Splits a bit-stuffed byte stream into mesh frames and lets MessageFactory.ParseMeshMessage pick
 * the message type for each one. Frames come from RetrieveBitStuffingMessageFromBuffer until it
 * returns null. Decoded packets under 7 bytes and any ErrorMessage the factory returns go to
 * MessageError, and all other results go to MessageReceived.
 */
package org.bitbucket.elsavio.rfppf.parsers;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.ProtocolParser;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.ErrorMessage;
import org.bitbucket.elsavio.rfppf.messages.MessageFactory;

public class RFMeshParser extends ProtocolParser {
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

        byte[] encoded_message;
        while ((encoded_message = RetrieveBitStuffingMessageFromBuffer()) != null) {
            byte[] decoded_message = RFPPFHelper.BitStuffDecode(encoded_message);

            // Seven bytes is the minimum decoded length accepted. continue skips to the next
            // frame, so one short packet does not stop the rest.
            if (decoded_message == null || decoded_message.length < 7) {
                // Generates an Error Message
                ErrorMessage err_msg = (ErrorMessage) MessageFactory.CreateMessage(ErrorMessage.class);
                err_msg.setDescription(String.format("Packet decoded by bit-stuffing is too short %s", RFPPFHelper.ByteArrayToHexString(decoded_message)));
                MessageError(err_msg);
                continue;
            }

            ProtocolMessage msg = MessageFactory.ParseMeshMessage(decoded_message);

            // An ErrorMessage result is routed to MessageError, so MessageReceived gets only
            // results of other types.
            if (msg instanceof ErrorMessage) {
                MessageError(msg);
            }
            else {
                MessageReceived(msg);
            }
        }
    }
}
