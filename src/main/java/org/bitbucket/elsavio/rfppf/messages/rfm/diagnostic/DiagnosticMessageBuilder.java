/*
 * Text the builder constructor passes to setMessage.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DiagnosticMessageBuilder extends RFMMessageBuilder {

    public String Message;
}
