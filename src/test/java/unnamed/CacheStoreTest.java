/*
 * Checks the disk store and the container format of the cache. Entries are written through
 * ArchiveIndex2 over the files that client.openCache opens, read back, overwritten with a longer
 * chain, and read again after a flush and a reopen. A store for another archive number must not
 * see them. A hand-built bzip2 container checks that AppState.decompress unpacks a stream stored
 * without its four header bytes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sector store as the start opens it: entries written, read back, and read again after reopening. */
class CacheStoreTest {

	@TempDir
	File dir;

	@Test
	void entriesSurviveAsSectorChains() throws Exception {
		client.openCache(this.dir);
		// A store for archive 10 over the main data file, with the index file that
		// RestRequest.playerSlots holds at position 10.
		ArchiveIndex2 store = new ArchiveIndex2(10, JagexCache.mainFile, RestRequest.playerSlots[10], client.MAX_ENTRY_BYTES);
		byte[] small = CacheTestSupport.pattern(100, 1);
		byte[] chain = CacheTestSupport.pattern(2000, 2);
		byte[] longer = CacheTestSupport.pattern(3000, 3);
		// Stored under id 70000, which needs more than 16 bits, to show that wide ids are written
		// and found.
		byte[] wideId = CacheTestSupport.pattern(1200, 4);

		assertTrue(store.writeEntry(0, small, small.length, (byte) -11));
		assertTrue(store.writeEntry(5, chain, chain.length, (byte) -11));
		assertTrue(store.writeEntry(70000, wideId, wideId.length, (byte) -11));
		assertArrayEquals(small, store.readEntry(0, 0));
		assertArrayEquals(chain, store.readEntry(5, 0));
		// Overwriting follows the old chain and goes on in new sectors where it ends.
		assertTrue(store.writeEntry(0, longer, longer.length, (byte) -11));
		assertArrayEquals(longer, store.readEntry(0, 0));
		assertArrayEquals(chain, store.readEntry(5, 0));
		// Id 1 was never written, so reading it gives null rather than an empty array.
		assertNull(store.readEntry(1, 0));

		// Flushes first, so that after the reopen every read below comes from the files on disk.
		JagexCache.flushAll();
		client.openCache(this.dir);
		ArchiveIndex2 reopened = new ArchiveIndex2(10, JagexCache.mainFile, RestRequest.playerSlots[10], client.MAX_ENTRY_BYTES);
		assertArrayEquals(longer, reopened.readEntry(0, 0));
		assertArrayEquals(chain, reopened.readEntry(5, 0));
		assertArrayEquals(wideId, reopened.readEntry(70000, 0));
		// Read as another archive's entry, the sectors carry the wrong archive byte.
		assertNull(new ArchiveIndex2(8, JagexCache.mainFile, RestRequest.playerSlots[10], client.MAX_ENTRY_BYTES).readEntry(5, 0));
		JagexCache.flushAll();
	}

	/** A bzip2 container (type 1) holds the stream without its four header bytes. */
	@Test
	void aBzip2ContainerUnpacks() throws Exception {
		// The pattern bytes compress poorly, so the bzip2 stream is not trivially short.
		byte[] plain = CacheTestSupport.pattern(5000, 7);
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(packed);
		out.write(plain);
		out.close();
		byte[] stream = packed.toByteArray();
		// The first four bytes of a bzip2 stream are its signature and block size; the container
		// stores only the bytes after them.
		int length = stream.length - 4;
		// The layout is a type byte, a 4-byte packed length, a 4-byte unpacked length, the
		// payload, and two trailing bytes: 9 + length + 2 in all.
		byte[] container = new byte[9 + length + 2];
		container[0] = 1;
		// Both lengths are written big-endian, most significant byte first.
		container[1] = (byte) (length >> 24);
		container[2] = (byte) (length >> 16);
		container[3] = (byte) (length >> 8);
		container[4] = (byte) length;
		// For 5000 bytes (0x1388), bytes 5 to 8 are 0, 0, 0x13 and 0x88.
		container[5] = (byte) (plain.length >> 24);
		container[6] = (byte) (plain.length >> 16);
		container[7] = (byte) (plain.length >> 8);
		container[8] = (byte) plain.length;
		System.arraycopy(stream, 4, container, 9, length);
		// the two bytes after the payload stand for a version trailer, which is ignored
		assertArrayEquals(plain, AppState.decompress(container, 0));
	}
}
