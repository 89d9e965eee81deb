/*
 * Holds the values the builder constructor writes; each long keeps only its low 32 bits, and a
 * null ExpirationTime becomes zero.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import java.time.Duration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DiagnosticChildrenListMessageBuilder extends RFMMessageBuilder {

    public long Index;
    public long DeviceID;
    public long Position;
    public long SimulatedRouterIndex;
    public Duration ExpirationTime;
}
