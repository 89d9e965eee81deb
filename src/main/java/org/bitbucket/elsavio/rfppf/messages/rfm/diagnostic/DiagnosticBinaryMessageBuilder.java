/*
 * Carries the payload bytes the builder constructor passes to setData.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DiagnosticBinaryMessageBuilder extends RFMMessageBuilder {

    public byte[] Data;
}
