/*
 * A plain holder of public fields that the SetSchedulerRequestV2Message builder constructor copies
 * into the body, along with the inherited Version and MessageNumber.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.scheduler;

import java.sql.Timestamp;
import java.time.Duration;

import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;

public class SetSchedulerRequestV2MessageBuilder extends RFMMessageBuilder {
    public long DeviceID;
    public short SchedulerNumber;
    public Timestamp SchedulerOperation1Time;
    public Timestamp SchedulerOperation2Time;
    public Duration SchedulerPeriod;
    public short SchedulerNumberOfExecutions;
    public short Command1;
    public short Command2;
}
