package org.bitbucket.elsavio.rfppf.common;

import java.nio.BufferOverflowException;

/**
 * Represents a fixed-size circular bytes buffer.
 * 
 */
public class BytesBuffer {

	/**
	 * Rules kept by every method: head is the index of the oldest byte, tail is where the next
	 * byte goes, and size is the stored count. Either index may equal capacity and is wrapped to 0
	 * just before its next use.
	 */
	private int capacity;
	private int size;
	private int head;
	private int tail;
	private byte[] buffer;
	private boolean _allowOverflow;

	/**
	 * Creates a new instance with capacity 8192.
	 */
	public BytesBuffer()
	{
		this(8192, false);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param capacity The fixed capacity of the circular buffer.
	 */
	public BytesBuffer(int capacity)
	{
		this(capacity, false);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param capacity The fixed capacity of the circular buffer.
	 * @param allowOverflow Indicates whether or not the buffer may overflow instead of rejecting new bytes.
	 */
	public BytesBuffer(int capacity, boolean allowOverflow)
	{

		// Zero is accepted. It gives an empty array that can hold nothing until setCapacity grows
		// it.
		if (capacity < 0)
			throw new IllegalArgumentException("capacity must be greater than or equal to zero.",
				new Throwable("capacity"));

		this.capacity = capacity;
		size = 0;
		head = 0;
		tail = 0;
		buffer = new byte[capacity];
		_allowOverflow = allowOverflow;

	}

	/**
	 * Gets a value indicating whether or not the buffer may overflow. If true the oldest items are overwritten.
	 * 
	 * @return Returns true if overflow is allowed.
	 */
	public boolean getAllowOverflow()
	{
		return _allowOverflow;
	}
	/**
	 * Sets a value indicating whether or not the buffer may overflow. If true the older items are overwritten.
	 * 
	 * @param allowOverflow Set to true if overflow should be allowed.
	 */
	public void setAllowOverflow(boolean allowOverflow)
	{
		_allowOverflow = allowOverflow;
	}

	/**
	 * Gets the fixed capacity of the buffer.
	 * 
	 * @return The fixed capacity of the buffer.
	 */
	public int getCapacity()
	{
		return capacity;
	}

	/**
	 * Sets the new fixed capacity of the buffer.
	 * 
	 * @param value The new capacity of the buffer.
	 */
	public void setCapacity(int value)
	{

		if (value == capacity)
			return;

		// Stored bytes must fit, so shrinking is allowed only down to size. Growing or shrinking
		// keeps the bytes in their order.
		if (value < size)
			throw new IllegalArgumentException("value must be greater than or equal to the buffer size.",
				new Throwable("value"));

		byte[] dst = new byte[value];

		if (size > 0) {
			// CopyTo reads from head and follows the wrap, so the bytes land unwrapped at index 0
			// of the new array.
			CopyTo(dst);
		}
		buffer = dst;
		capacity = value;
		// The stored bytes now start at index 0 of the new array.
		head = 0;
		// When size equals the new capacity, tail equals capacity and wraps on the next write.
		tail = size;

	}

	/**
	 * The number of bytes currently stored in the buffer.
	 * 
	 * @return The number of bytes currently stored in the buffer.
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Empty the buffer.
	 */
	public void Clear()
	{
		size = 0;
		head = 0;
		tail = 0;
	}

	/**
	 * Creates a new byte array with a copy of the requested elements without modifying the buffer.
	 * 
	 * @param count The number of bytes to view.
	 * @return A copy of the requested data.
	 */
	public byte[] View(int count)
	{
		byte[] dst = new byte[count];
		View(dst);
		return dst;
	}

	/**
	 * Copies the requested number of bytes to the given array without modifying the buffer.
	 * 
	 * @param dst The array to copy the requested bytes to.
	 * @return Returns the number of bytes copied.
	 */
	public int View(byte[] dst)
	{
		return View(dst, 0, dst.length);
	}

	/**
	 * Copies the requested number of bytes to the given array without modifying the buffer.
	 * 
	 * @param dst The array to copy the requested bytes to.
	 * @param offset The index to copy bytes to in the destination array.
	 * @param count The number of bytes to copy to the destination array.
	 * @return Returns the number of bytes copied.
	 */
	public int View(byte[] dst, int offset, int count)
	{
		// Asking for more than size copies only size bytes. The rest of dst is left untouched, so
		// View(5) with 3 stored bytes returns an array whose last two bytes stay zero.
		int realCount = Math.min(count, size);
		int dstIndex = offset;
		int tmp_head = head;
		// Works on a copy of head so the buffer is not changed.
		for (int i = 0; i < realCount; i++, tmp_head++, dstIndex++) {
			if (tmp_head == capacity) {
				tmp_head = 0;
			}
			dst[dstIndex] = buffer[tmp_head];
		}
		return realCount;
	}

	/**
	 * Creates a new byte array with a copy of the requested elements and modifies the buffer.
	 * 
	 * @param count The number of bytes to get.
	 * @return A copy of the requested data.
	 */
	public byte[] Get(int count)
	{
		byte[] dst = new byte[count];
		Get(dst);
		return dst;
	}

	/**
	 * Copies the requested number of bytes to the given array.
	 * 
	 * @param dst The array to copy the requested bytes to.
	 * @return Returns the number of bytes copied.
	 */
	public int Get(byte[] dst)
	{
		return Get(dst, 0, dst.length);
	}

	/**
	 * Copies the requested number of bytes to the given array. Modifies the buffer.
	 * 
	 * @param dst The array to copy the requested bytes to.
	 * @param offset The index to copy bytes to in the destination array.
	 * @param count The number of bytes to copy to the destination array.
	 * @return Returns the number of bytes copied.
	 */
	public int Get(byte[] dst, int offset, int count)
	{
		// Same clamping as View, but head advances and the bytes are consumed.
		int realCount = Math.min(count, size);
		int dstIndex = offset;
		for (int i = 0; i < realCount; i++, head++, dstIndex++) {
			if (head == capacity) {
				head = 0;
			}
			dst[dstIndex] = buffer[head];
		}
		size -= realCount;
		return realCount;
	}

	/**
	 * Copies and adds the given bytes to the buffer.
	 * 
	 * @param src The array of bytes to add.
	 * @return Returns the number of bytes copied to the buffer.
	 */
	public int Put(byte[] src)
	{
		return Put(src, 0, src.length);
	}

	/**
	 * Copies and adds the given bytes to the buffer.
	 * 
	 * @param src The array of bytes to add.
	 * @param offset The starting index where bytes are read in the input array at.
	 * @param count The number of bytes to copy to the buffer.
	 * @return Returns the number of bytes copied to the buffer.
	 */
	public int Put(byte[] src, int offset, int count)
	{
		int realCount;
		// With overflow, every byte is written even past free space. Older bytes are overwritten,
		// and the return value is count, not the number still kept.
		if (_allowOverflow) {
			realCount = count;
		} else {
			// Calculate available capacity
			realCount = Math.min(count, capacity - size);
		}

		int srcIndex = offset;
		for (int i = 0; i < realCount; i++, tail++, srcIndex++) {
			if (tail == capacity) {
				tail = 0;
			}
			buffer[tail] = src[srcIndex];
		}
		// Example: capacity 4, size 3, overflow Put of 3 bytes leaves size 4 and moves head to the
		// oldest surviving byte.
		size = Math.min(size + realCount, capacity);
		// A full buffer starts at the oldest byte, where the next byte is written.
		if (size == capacity)
			head = tail;
		return realCount;
	}

	/**
	 * Adds the given byte to the buffer.
	 * 
	 * @param item The byte to add.
	 */
	public void Put(byte item)
	{
		// Unlike the array Put, which returns a shorter count, a full buffer without overflow
		// makes this throw.
		if (!_allowOverflow && size == capacity)
			throw new BufferOverflowException();

		if (tail == capacity) {
			tail = 0;
		}
		buffer[tail++] = item;
		// When full, the byte just written replaced the oldest one, so head follows tail.
		if (size == capacity)
			head = tail;
		else
			size++;
	}

	/**
	 * Skips a number of bytes in the buffer.
	 * 
	 * @param count The number of bytes to skip.
	 */
	public void Skip(int count)
	{
		// Capacity is subtracted only once, so head stays in range only for count up to capacity.
		head += count;
		if (head >= capacity)
			head -= capacity;
		size -= count;

		// Skipping more than is stored empties the buffer and realigns head with tail.
		if (size < 0) {
			size = 0;
			head = tail;
		}
	}

	/**
	 * Copies the entire buffer to an array.
	 * 
	 * @param array The array to copy to.
	 */
	public void CopyTo(byte[] array)
	{
		CopyTo(array, 0);
	}

	/**
	 * Copies the entire buffer to an array.
	 * 
	 * @param array The array to copy to.
	 * @param arrayIndex The starting index of the array.
	 */
	public void CopyTo(byte[] array, int arrayIndex)
	{
		CopyTo(0, array, arrayIndex, size);
	}

	/**
	 * Copies bytes from the start of the buffer to an array.
	 * 
	 * @param index The buffer index at which to begin copying.
	 * @param array The array to copy to.
	 * @param arrayIndex The starting index of the array.
	 * @param count The number of bytes to copy to the destination array.
	 */
	public void CopyTo(int index, byte[] array, int arrayIndex, int count)
	{

		// Only count is checked. Copying always starts at the oldest byte and follows the wrap.
		if (count > size)
			throw new IllegalArgumentException("count cannot be greater than the buffer size.", new Throwable("count"));

		// index is ignored.
		int bufferIndex = head;
		for (int i = 0; i < count; i++, bufferIndex++, arrayIndex++) {
			if (bufferIndex == capacity) {
				bufferIndex = 0;
			}
			array[arrayIndex] = buffer[bufferIndex];
		}

	}

}
