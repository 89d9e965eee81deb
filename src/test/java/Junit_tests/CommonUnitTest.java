package Junit_tests;

import java.nio.BufferOverflowException;

import org.bitbucket.elsavio.rfppf.common.BytesBuffer;
import org.junit.Assert;
import org.junit.Test;

/**
 * Job J10 (BytesBuffer).
 */
public class CommonUnitTest
{
	@Test
	public void TestJ10BytesBufferWrapAroundAndOverflow()
	{
		BytesBuffer buffer = new BytesBuffer(4);
		buffer.Put(new byte[] { 1, 2, 3 });
		Assert.assertArrayEquals(new byte[] { 1, 2 }, buffer.Get(2));
		Assert.assertEquals(3, buffer.Put(new byte[] { 4, 5, 6, 7 }));
		Assert.assertArrayEquals(new byte[] { 3, 4, 5, 6 }, buffer.View(4));
		try {
			buffer.Put((byte) 7);
			Assert.fail();
		} catch (BufferOverflowException e) {
		}
		buffer.Skip(1);
		buffer.setCapacity(8);
		byte[] copy = new byte[3];
		buffer.CopyTo(copy);
		Assert.assertArrayEquals(new byte[] { 4, 5, 6 }, copy);

		BytesBuffer ring = new BytesBuffer(4, true);
		ring.Put(new byte[] { 1, 2, 3, 4, 5, 6 });
		Assert.assertArrayEquals(new byte[] { 3, 4, 5, 6 }, ring.View(4));
		ring.Put((byte) 7);
		Assert.assertEquals(4, ring.getSize());
		Assert.assertArrayEquals(new byte[] { 4, 5, 6, 7 }, ring.Get(4));
		Assert.assertEquals(0, ring.getSize());
	}
}
