/*
 * Supplies the device address that CheckOutEventMessage writes at body offsets 0–3.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.event;

public class CheckOutEventMessageBuilder extends EventMessageBuilder {
    public long DeviceSDLA;
}
