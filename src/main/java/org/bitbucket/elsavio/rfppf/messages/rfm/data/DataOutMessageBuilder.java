/*
 * Fields copied by DataOutMessage's builder constructor; Data may be null for no payload.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class DataOutMessageBuilder extends RFMMessageBuilder
{
    public long DestinationID;
    public byte[] Data;
}
