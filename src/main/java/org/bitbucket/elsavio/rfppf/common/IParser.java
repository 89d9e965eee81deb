/*
 * Callback pair a parser uses to report decoded messages and errors.
 */
package org.bitbucket.elsavio.rfppf.common;

public interface IParser
{
    void MessageReceived(ProtocolParser parser, ProtocolMessage msg);
    void MessageError(ProtocolParser parser, ProtocolMessage msg);
}
