/*
 * Holds the values the builder constructor writes; DeviceID keeps its low 32 bits and each address
 * its low 16.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DiagnosticGetShortAddressResponseMessageBuilder extends RFMMessageBuilder {

    public long DeviceID;
    public int Address;
    public int DestinationAddress;
    public boolean IsRouter;
    public int StoredAddress;
}
