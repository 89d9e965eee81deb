/*
 * Runs the byte helpers and BytesBuffer on fixed inputs and spells out each expected result in
 * full, so every assertion also shows the byte layout. The first test covers hex, bit stuffing,
 * CRC, checksum, UUID, array and little-endian number helpers. The second takes a bounded buffer
 * and an overwriting ring through wrap-around, overflow, resizing and skipping.
 */
package Junit_tests;

import java.nio.BufferOverflowException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bitbucket.elsavio.rfppf.common.BitConverter;
import org.bitbucket.elsavio.rfppf.common.BytesBuffer;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.junit.Assert;
import org.junit.Test;

/**
 * The byte helpers (RFPPFHelper, BitConverter) and the circular BytesBuffer.
 */
public class CommonUnitTest
{
	@Test
	public void TestByteHelpers()
	{
		byte[] data = RFPPFHelper.HexStringToByteArray("01ABCDEF02");
		byte[] stuffed = RFPPFHelper.BitStuffEncode(data);
		// Inside the data AB becomes EF AC, CD becomes EF CE and EF becomes EF EF, and the whole
		// result is wrapped in AB at the front and CD at the end.
		Assert.assertEquals("AB 01 EF AC EF CE EF EF 02 CD ", RFPPFHelper.ByteArrayToHexString(stuffed));
		Assert.assertArrayEquals(data, RFPPFHelper.BitStuffDecode(stuffed));

		Assert.assertArrayEquals(new byte[] { (byte) 0xC3, 0x31 }, RFPPFHelper.CalculateCRC16("123456789".getBytes(StandardCharsets.US_ASCII)));
		// 0xF0 + 0xBB = 0x1AB, and the expected 0xAB is its low byte.
		Assert.assertEquals((byte) 0xAB, RFPPFHelper.CalculateCS(new byte[] { (byte) 0xF0, (byte) 0xBB }));
		// The first three UUID groups (4, 2 and 2 bytes) come out byte-reversed, and the last
		// eight bytes keep their order.
		Assert.assertEquals("33 22 11 00 55 44 77 66 88 99 AA BB CC DD EE FF ", RFPPFHelper.ByteArrayToHexString(
				RFPPFHelper.UUIDtoBytesArray(UUID.fromString("00112233-4455-6677-8899-aabbccddeeff"))));
		// Appending null leaves the five bytes, skipping two leaves CD EF 02, and reversing that
		// gives 02 EF CD.
		Assert.assertArrayEquals(new byte[] { 2, (byte) 0xEF, (byte) 0xCD }, RFPPFHelper.ReverseArray(RFPPFHelper.SkipBytes(RFPPFHelper.AppendArray(data, null), 2)));

		Assert.assertEquals("04 03 02 01 ", RFPPFHelper.ByteArrayToHexString(BitConverter.getBytes(0x01020304)));
		// The leading zero byte puts the little-endian bytes 08 07 06 05 04 03 02 01 at offset 1,
		// so the 32- and 16-bit reads below take only the low bytes.
		byte[] values = RFPPFHelper.AppendArray(new byte[] { 0 }, BitConverter.getBytes(0x0102030405060708L));
		Assert.assertEquals(0x0102030405060708L, BitConverter.toInt64(values, 1));
		Assert.assertEquals(0x05060708, BitConverter.toInt32(values, 1));
		Assert.assertEquals((short) 0x0708, BitConverter.toInt16(values, 1));
		Assert.assertEquals((short) -2, BitConverter.toInt16(BitConverter.getBytes((short) -2), 0));
		Assert.assertEquals(1.5f, BitConverter.toSingle(BitConverter.getBytes(1.5f), 0), 0);
	}

	@Test
	public void TestBytesBufferWrapAroundAndOverflow()
	{
		BytesBuffer buffer = new BytesBuffer(4);
		buffer.Put(new byte[] { 1, 2, 3 });
		Assert.assertArrayEquals(new byte[] { 1, 2 }, buffer.Get(2));
		// One byte is still held, so only three of the four fit: the method returns 3 and drops 7,
		// and the write wraps round the four slots.
		Assert.assertEquals(3, buffer.Put(new byte[] { 4, 5, 6, 7 }));
		Assert.assertArrayEquals(new byte[] { 3, 4, 5, 6 }, buffer.View(4));
		try {
			// A single-byte Put on a full buffer throws instead of returning a count.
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
		// The overwriting buffer keeps only the newest four of the six bytes.
		ring.Put(new byte[] { 1, 2, 3, 4, 5, 6 });
		Assert.assertArrayEquals(new byte[] { 3, 4, 5, 6 }, ring.View(4));
		ring.Put((byte) 7);
		Assert.assertEquals(4, ring.getSize());
		Assert.assertArrayEquals(new byte[] { 4, 5, 6, 7 }, ring.Get(4));
		Assert.assertEquals(0, ring.getSize());
		ring.Put(new byte[] { 1, 2, 3 });
		// Skipping more than the three held bytes leaves nothing ahead of the next write.
		ring.Skip(5);
		ring.Put(new byte[] { 9, 10 });
		Assert.assertArrayEquals(new byte[] { 9, 10 }, ring.View(2));
	}
}
