/*
 * Holds the value for setIButtonValue; leaving it null makes construction fail.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

import java.math.BigInteger;

public class TagIButtonMessageBuilder extends TagMessageBuilder {
    public BigInteger IButtonValue;
}
