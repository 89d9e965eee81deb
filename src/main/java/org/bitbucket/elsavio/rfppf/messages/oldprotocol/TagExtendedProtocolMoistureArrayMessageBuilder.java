/*
 * Supplies the list for setMoistures; leaving it null makes construction fail.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.util.ArrayList;

public class TagExtendedProtocolMoistureArrayMessageBuilder extends TagExtendedProtocolMessageBuilder {
    public ArrayList<Float> Moistures;
}
