package org.bitbucket.elsavio.rfppf.messages.oldprotocol;

/**
 * Plain field holder read by the TagCounterMessage constructor. Values are only range-checked when
 * applied there.
 */
public class TagCounterMessageBuilder extends TagMessageBuilder {
	/**
	 * Counter value 
	 */
	public long Counter;

	/**
	 * Supply voltage in V. Resolution is ~ 0.016 V
	 */
	public float Voltage;
}
