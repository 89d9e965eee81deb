/*
 * Public fields copied by the SetSchedulerResponseV2Message builder constructor; SchedulerNumber
 * is a short to fit the one-byte field.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class SetSchedulerResponseV2MessageBuilder extends RFMMessageBuilder {
    public long DeviceID;
    public short SchedulerNumber;
    public SchedulerMessage.MessageStatus Status;
}
