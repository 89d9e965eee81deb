/*
 * Supplies the list for setTemperatures; leaving it null makes construction fail.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.ArrayList;

public class TagExtendedProtocolTemperatureArrayMessageBuilder extends TagExtendedProtocolMessageBuilder {
    public ArrayList<Float> Temperatures;
}
