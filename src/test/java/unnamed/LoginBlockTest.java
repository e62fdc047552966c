package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The login block's layout as writeLoginBlock lays it out. */
class LoginBlockTest {

	@AfterEach
	void reset() {
		client.seedData = null;
	}

	@Test
	void blockHoldsItsFieldsInOrder() {
		Buffer answer = new Buffer(8);
		answer.writeLong(0x0102030405060708L);
		byte[] seed = new byte[24];
		for (int i = 0; i < seed.length; ++i) {
			seed[i] = (byte) (100 + i);
		}
		client.seedData = seed;
		PlatformInfo platform = PlatformInfoSource.LOCAL.getPrimary();
		Buffer block = client.writeLoginBlock(answer, new int[] {1, -2, 3, -4}, "alice", "secret", new TickTimer(), platform);

		int end = block.offset * -612074329;
		block.offset = 0;
		assertEquals(16, block.readUnsignedByte(0));
		assertEquals(end - 3, block.readUnsignedShort(0));
		assertEquals(BooleanEventH.REVISION, block.readInt(0));
		assertEquals(8, block.readUnsignedByte(0));
		assertEquals(0x0102030405060708L, block.readLong(0));
		for (int key : new int[] {1, -2, 3, -4}) {
			assertEquals(key, block.readInt(0));
		}
		assertEquals("alice", block.readString(0));
		assertEquals("secret", block.readString(0));
		byte[] readSeed = new byte[24];
		block.readBytes(readSeed, 0, 24, 0);
		assertArrayEquals(seed, readSeed);
		block.offset += 32 * 1441360663;

		Buffer expected = new Buffer(platform.encodedSize(0));
		platform.encode(expected, 0);
		int platformSize = expected.offset * -612074329;
		int at = block.offset * -612074329;
		assertEquals(end - at, platformSize);
		assertEquals(9, block.data[at]);
		for (int i = 0; i < platformSize; ++i) {
			assertEquals(expected.data[i], block.data[at + i], "platform byte " + i);
		}
	}
}
