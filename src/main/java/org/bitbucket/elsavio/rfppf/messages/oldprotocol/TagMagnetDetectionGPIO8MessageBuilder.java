/*
 * Holds both alert counters; only their low eight bits are stored.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMagnetDetectionGPIO8MessageBuilder extends TagMessageBuilder {
    public int SensorAlertCounter;
    public int AccelerometerAlertCounter;
}
