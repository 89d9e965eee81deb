/*
 * Public fields that a caller fills before passing the builder to a DataInMessage subclass
 * constructor, which copies each one into the body.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

import java.sql.Timestamp;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public abstract class DataMessageInMessageBuilder extends RFMMessageBuilder
{
    public byte RSSI;
    public long SenderID;
    public Timestamp CreatedTS;
    public Timestamp ReceivedTS;
    public byte DataType;
}
