/*
 * Holds the DiagnosticInfo the builder constructor passes to setInfo.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DiagnosticTestInfoMessageBuilder extends RFMMessageBuilder {

    public DiagnosticInfo Info;
}
