/*
 * Base for protocol messages whose identity is their raw bytes: subclasses supply encoding and
 * parsing, and equality and hashing both derive from GetBytes.
 */
package org.bitbucket.elsavio.rfppf.common;

import java.io.Serializable;
import java.util.Arrays;

public abstract class ProtocolMessage implements Serializable
{
  private static final long serialVersionUID = 1L;

  // Returns the raw binary message.
  public abstract byte[] GetBytes();
  
  public abstract void Parse(byte[] data) throws Exception;
  
  @Override
  public boolean equals(Object o) {
    if (o == this) 
    { 
      return true; 
    } 
    if (!(o instanceof ProtocolMessage)) { 
      return false; 
    } 
    
    ProtocolMessage other = (ProtocolMessage) o; 
    // Equal only when both byte encodings match, even across different subclasses.
    return Arrays.equals(this.GetBytes(), other.GetBytes());
  } 
  
  @Override
  public int hashCode() {
    return Arrays.hashCode(this.GetBytes());
  }
}
