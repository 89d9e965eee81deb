package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.time.Duration;

/**
 * Tag average pulses per second message builder
 */
public class TagAveragePulsesPerSecondMessageBuilder extends TagMessageBuilder {
    /**
     * Timestamp
     */
    public Duration Timestamp;
    
    /**
     * Average pulses per second
     */
    public float PulsesPerSecond;
}
