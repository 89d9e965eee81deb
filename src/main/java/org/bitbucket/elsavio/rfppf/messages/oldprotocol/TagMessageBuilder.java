/*
 * Public fields read by TagMessage's constructor; null GPIO fields are written as inactive bits.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMessageBuilder {
	public TagMessage.GPIOStatus GPIO7;
    public TagMessage.GPIOStatus GPIO8;
    public TagMessage.GPIOStatus GPIO9;

    public long TagID;
    public int MessageCounter;
    public int ReceptionLevel;
}
