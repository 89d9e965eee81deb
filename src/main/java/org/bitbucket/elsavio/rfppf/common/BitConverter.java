/*
 * Converts short, int, long and float values to new little-endian byte arrays and reads them back
 * from a given offset; each call builds its own buffer, so calls share no state.
 */
package org.bitbucket.elsavio.rfppf.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts base data types to an array of bytes, and an array of bytes to base data types, in little-endian order.
 * 
 */
public class BitConverter {

	/**
	 * The buffer is little-endian, so getBytes(1) gives {1, 0, 0, 0}.
	 */
	private static ByteBuffer Allocate(int size)
	{
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * wrap sets the position to startIndex, so reads begin there; it throws
	 * IndexOutOfBoundsException when fewer than size bytes follow startIndex.
	 */
	private static ByteBuffer Wrap(byte[] value, int startIndex, int size)
	{
		return ByteBuffer.wrap(value, startIndex, size).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static byte[] getBytes(short value)
	{
		return Allocate(2).putShort(value).array();
	}

	public static byte[] getBytes(int value)
	{
		return Allocate(4).putInt(value).array();
	}

	public static byte[] getBytes(long value)
	{
		return Allocate(8).putLong(value).array();
	}

	public static byte[] getBytes(float value)
	{
		return Allocate(4).putFloat(value).array();
	}

	/**
	 * The low byte comes first, so {0x34, 0x12} at offset 0 gives 0x1234.
	 */
	public static short toInt16(byte[] value, int startIndex)
	{
		return Wrap(value, startIndex, 2).getShort();
	}

	public static int toInt32(byte[] value, int startIndex)
	{
		return Wrap(value, startIndex, 4).getInt();
	}

	public static long toInt64(byte[] value, int startIndex)
	{
		return Wrap(value, startIndex, 8).getLong();
	}

	public static float toSingle(byte[] value, int startIndex)
	{
		return Wrap(value, startIndex, 4).getFloat();
	}
}
