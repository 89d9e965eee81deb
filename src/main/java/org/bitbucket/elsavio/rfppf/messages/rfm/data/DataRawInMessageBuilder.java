/*
 * Adds the raw payload bytes that DataRawInMessage copies after its fixed prefix.
 */
package org.bitbucket.elsavio.rfppf.messages.rfm.data;

public class DataRawInMessageBuilder extends DataMessageInMessageBuilder
{
    public byte[] Data;
}
