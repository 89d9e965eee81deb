/*
 * Adds average and voltage inputs for TagMovementAverageMessage's builder constructor.
 */
package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

public class TagMovementAverageMessageBuilder extends TagMessageBuilder {
	public long MovementAvarage;
    public float Voltage;
}
