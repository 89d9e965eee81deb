/*
 * Stateless byte utilities for the framing layer: hex conversion, array concatenation and
 * trimming, CRC and additive checksums, bit-stuffed frame encoding and decoding, and UUID byte
 * packing. None of the methods share state, so they can be called in any order.
 */
package org.bitbucket.elsavio.rfppf.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.stream.IntStream;
import com.github.snksoft.crc.CRC;

public class RFPPFHelper
{

  /**
   * Each byte becomes two uppercase hex digits, read as unsigned; with addSpaces a space follows
   * every byte including the last, so {0x0A,(byte)0xFF} gives "0A FF ".
   */
  public static String ByteArrayToHexString(byte[] data, boolean addSpaces)
  {
    String received = "";
    for (byte b : data)
    {
      received += String.format("%02X%s", b, (addSpaces ? " " : ""));
    }
    return received;
  }

  public static byte[] HexStringToByteArray(String hex)
  {

    // Reads characters in pairs, high digit first, so "0AFF" gives {0x0A,(byte)0xFF}; a trailing
    // odd character is ignored.
    return IntStream.range(0, hex.length()/2)
                .map(i -> Character.digit(hex.charAt(i*2), 16) << 4
                        | Character.digit(hex.charAt(i*2+1), 16))
                .collect(ByteArrayOutputStream::new, ByteArrayOutputStream::write, (s1,s2) -> s1.write(s2.toByteArray(), 0, s2.size()))
                .toByteArray();
  }

  public static String ByteArrayToHexString(byte[] data)
  {
    return ByteArrayToHexString(data, true);
  }

  /**
   * Returns a copy without the first len bytes, e.g. {1,2,3} with len 1 gives {2,3}; returns null
   * for a null or one-byte array or when len is not below the length.
   */
  public static byte[] SkipBytes(byte[] arr, int len)
  {
    if(arr != null && arr.length >= 2 && len < arr.length)
    {
      byte[] tmp = new byte[arr.length - len];
      System.arraycopy(arr, len, tmp, 0, tmp.length);
      return tmp;
    }

    return null;
  }

  /**
   * A null or empty append returns source itself, which may be null; otherwise the result is
   * always a new array.
   */
  public static byte[] AppendArray(byte[] source, byte[] append)
  {
    if (append == null || append.length < 1)
      return source;

    byte[] result = null;

    if (source == null || source.length < 1)
    result = new byte[append.length];
    else
    result = new byte[source.length + append.length];

    if (source != null && source.length > 0)
    {
      System.arraycopy(source, 0, result, 0, source.length);
      System.arraycopy(append, 0, result, source.length, append.length);
    }
    else
    {
      System.arraycopy(append, 0, result, 0, append.length);
    }

    return result;
  }

  public static byte[] ReverseArray(byte[] arr)
  {
    byte[] reversedArray = new byte[arr.length];

    for (int index = 0; index < arr.length; index++)
    {
      reversedArray[index] = arr[arr.length - index - 1];
    }

    return reversedArray;
  }

  /**
   * CRC-16 with XMODEM parameters; only the low 16 bits are handed to BitConverter for conversion
   * to bytes.
   */
  public static byte[] CalculateCRC16(byte[] bytes)
  {
    long crc = CRC.calculateCRC(CRC.Parameters.XMODEM, bytes);
    return BitConverter.getBytes((short)(crc & 0xFFFF));
  }

  // Frames with 0xAB ... 0xCD; 0xAB, 0xCD and the escape byte 0xEF inside the data are escaped with 0xEF.
  public static byte[] BitStuffEncode(byte[] data)
  {
    // Null or empty input yields null rather than an empty frame.
    if(data != null && data.length >= 1)
    {
      ArrayList<Byte> lst = new ArrayList<>();

      lst.add((byte) 0xAB);

      for(int i=0; i<data.length; i++)
      {
        // Escaped markers are sent as 0xEF followed by the value plus one, so 0xAB becomes EF AC
        // and 0xCD becomes EF CE; {0x01,0xAB} encodes to AB 01 EF AC CD.
        if(data[i] == (byte) 0xAB || data[i] == (byte) 0xCD)
        {
          lst.add((byte) 0xEF);
          lst.add((byte)(data[i] + 1));
        }
        else if(data[i] == (byte) 0xEF)
        {
          lst.add((byte) 0xEF);
          lst.add((byte) 0xEF);
        }
        else
        {
          lst.add(data[i]);
        }
      }

      lst.add((byte) 0xCD);

      byte[] bytes = new byte[lst.size()];
      int i=0;
      for(Byte b : lst) {
          bytes[i++] = b;
      }

      return bytes;
    }

    return null;
  }

  /**
   * The sum wraps modulo 256 through byte overflow: {0xF0,0x20} gives 0x10.
   */
  public static byte CalculateCS(byte[] bytes)
  {
    if(bytes == null)
      return 0;

    byte sum = 0;

    for(int i=0; i<bytes.length; i++)
    {
      sum+=bytes[i];
    }

    return sum;
  }

  public static byte[] BitStuffDecode(byte[] data)
  {
    if(data != null && data.length >= 1)
    {
      ArrayList<Byte> lst = new ArrayList<>();

      for(int i=0; i<data.length; i++)
      {
        // Unescaped 0xAB and 0xCD are the frame markers and are dropped, so AB 01 EF AC CD decodes
        // to {0x01,0xAB}.
        if
        (
          data[i] != (byte) 0xAB && data[i] != (byte) 0xCD
          && data[i] != (byte) 0xEF
        )
        {
          lst.add(data[i]);
        }
        else
        {
          // The byte after 0xEF is kept as 0xEF if it is 0xEF and decremented otherwise; a lone
          // 0xEF as the last byte is dropped.
          if((data[i] & 0xFF) == 0xEF  && i<data.length-1)
          {
            lst.add((data[i + 1] & 0xFF) == 0xEF ? (byte) 0xEF : (byte)((data[i + 1] & 0xFF) - 1));
            i++;
          }
        }
      }

      byte[] bytes = new byte[lst.size()];
      int i=0;
      for(Byte b : lst) {
          bytes[i++] = b;
      }

      return bytes;
    }

    return null;
  }

  /**
   * Truncates, or pads with zeros when newLength is larger.
   */
  public static byte[] ReDimAndPreserve(byte[] array, int newLength)
  {
    return Arrays.copyOf(array, newLength);
  }

  public static byte[] UUIDtoBytesArray(UUID uuid)
  {

    byte[] res = new byte[16];

    // ByteBuffer writes big-endian by default; the first three UUID groups of 4, 2 and 2 bytes are
    // then reversed, so 00112233-4455-6677-8899-AABBCCDDEEFF becomes 33 22 11 00 55 44 77 66 88 99
    // AA BB CC DD EE FF.
    ByteBuffer uuidbytes = ByteBuffer.allocate(16);
    uuidbytes.putLong(uuid.getMostSignificantBits());
    uuidbytes.putLong(uuid.getLeastSignificantBits());
    byte[] uuid_bytes = uuidbytes.array();

    // Reverse 1st part
    res[0] = uuid_bytes[3];
    res[1] = uuid_bytes[2];
    res[2] = uuid_bytes[1];
    res[3] = uuid_bytes[0];

    // Reverse 2nd part
    res[4] = uuid_bytes[5];
    res[5] = uuid_bytes[4];

    // Reverse 3rd part
    res[6] = uuid_bytes[7];
    res[7] = uuid_bytes[6];

    // 4th and 5th parts are unchanged
    System.arraycopy(uuid_bytes, 8, res, 8, 8);

    return res;
  }
}
