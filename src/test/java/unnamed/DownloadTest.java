/*
 * Drives the loading stage against StandInServer, which writes each group it is asked for to
 * record.txt as one "archive/group" line. firstStart fills an empty cache before every test, so
 * each test begins with that start's seven lines already recorded and checks only the lines that
 * come after them. CacheTestSupport.resetStart between starts puts the client back in its
 * pre-loading state, while the cache directory stays on disk.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * The loading stage against the update-server stand-in: an empty cache is filled through the
 * protocol, a second start with the same cache asks for nothing it holds, and a group whose copy
 * on disk no longer matches its CRC is fetched again.
 */
class DownloadTest {

	@TempDir
	File dir;

	/**
	 * The server's request log, read back line by line through CacheTestSupport.requests.
	 */
	File record;

	/**
	 * The on-disk cache, kept across every start within one test.
	 */
	File cache;

	StandInServer server;

	/** Serves the start's archives and runs a first start into an empty cache. */
	@BeforeEach
	void firstStart() throws Exception {
		File served = new File(this.dir, "served");
		this.record = new File(this.dir, "record.txt");
		this.cache = new File(this.dir, "cache");
		CacheTestSupport.writeServedCache(new File(this.dir, "in"), served);
		this.server = CacheTestSupport.startServer(served, this.record);
		CacheTestSupport.resetStart();
		assertTrue(CacheTestSupport.runLoading(this.cache, this.server.getPort(), 20000L));
	}

	@AfterEach
	void stop() throws Exception {
		CacheTestSupport.resetStart();
		if (this.server != null) {
			this.server.close();
		}
	}

	@Test
	void firstStartDownloadsAndSecondStartReadsFromDisk() throws Exception {
		// The first start asks for the master index 255/255, then the index of archives 8, 10 and
		// 13, then group 0 of each.
		assertEquals(Arrays.asList("255/255", "255/8", "255/10", "255/13", "8/0", "10/0", "13/0"), CacheTestSupport.requests(this.record));
		assertArrayEquals(CacheTestSupport.groupBytes(10), client.archives[10].getFile(0, 0, (byte) 1));

		CacheTestSupport.resetStart();
		assertTrue(CacheTestSupport.runLoading(this.cache, this.server.getPort(), 20000L));
		// Eight lines in all: the first start's seven plus one new 255/255. Every group on disk
		// matches its CRC, so nothing else is asked for.
		assertEquals(8, CacheTestSupport.requests(this.record).size());
		assertEquals("255/255", CacheTestSupport.requests(this.record).get(7));
		assertArrayEquals(CacheTestSupport.groupBytes(10), client.archives[10].getFile(0, 0, (byte) 1));
	}

	@Test
	void groupWithWrongCrcOnDiskIsFetchedAgain() throws Exception {
		CacheTestSupport.resetStart();

		// One byte of group 13/0 changes on disk; its version trailer stays.
		client.openCache(this.cache);
		// The store is opened straight on archive 13's index file, so the group can be read and
		// rewritten outside the loading stage.
		ArchiveIndex2 store = new ArchiveIndex2(13, JagexCache.mainFile, RestRequest.playerSlots[13], client.MAX_ENTRY_BYTES);
		byte[] stored = store.readEntry(0, 0);
		// Flipping bit 0 of byte 10 keeps the entry's length and trailer, so only the CRC check
		// can catch the change.
		stored[10] ^= 1;
		// The write must succeed; otherwise the refetch checked below would prove nothing.
		assertTrue(store.writeEntry(0, stored, stored.length, (byte) -11));
		CacheTestSupport.resetStart();

		assertTrue(CacheTestSupport.runLoading(this.cache, this.server.getPort(), 20000L));
		List<String> requests = CacheTestSupport.requests(this.record);
		// After the first start's seven lines, the second start asks for the master index and then
		// only 13/0.
		assertEquals(Arrays.asList("255/255", "13/0"), requests.subList(7, requests.size()));
		assertArrayEquals(CacheTestSupport.groupBytes(13), client.archives[13].getFile(0, 0, (byte) 1));
	}

	/**
	 * A group of an archive that the game opens after the start (client.archive) is fetched once:
	 * a second start reads it from disk once that archive's disk check is done.
	 */
	@Test
	void aGroupOfAnArchiveOpenedInGameIsReadFromDiskOnASecondStart() throws Exception {
		File in = new File(this.dir, "in");
		File group = new File(in, client.CONFIG_ARCHIVE + "/5.bin");
		group.getParentFile().mkdirs();
		java.nio.file.Files.write(group.toPath(), CacheTestSupport.pattern(80, 5));
		// The served cache is rewritten while the server keeps running, so the next start sees a
		// master index that now includes the config archive's new group.
		standin.CacheWriter.write(in, new File(this.dir, "served"), 1, 2);
		for (int start = 1; start <= 2; ++start) {
			CacheTestSupport.resetStart();
			assertTrue(CacheTestSupport.runLoading(this.cache, this.server.getPort(), 20000L));
			// The sublist starts one line before this count and so takes in this start's final
			// 255/255. On the first start, the in-game archive's index 255/2 and group 2/5 follow
			// it; on the second start nothing follows, because both come from disk.
			int before = CacheTestSupport.requests(this.record).size();
			byte[] data = null;
			long end = System.currentTimeMillis() + 20000L;
			// client.archive fetches in the background, so getFile is polled every 5 ms after an
			// updateServerCycle until it returns data. If 20 seconds pass first, data stays null
			// and the array check fails.
			while (data == null && System.currentTimeMillis() < end) {
				client.updateServerCycle();
				data = client.archive(client.CONFIG_ARCHIVE).getFile(5, 0, (byte) 1);
				Thread.sleep(5L);
			}
			assertArrayEquals(CacheTestSupport.pattern(80, 5), data);
			List<String> requests = CacheTestSupport.requests(this.record);
			assertEquals(start == 1 ? Arrays.asList("255/255", "255/2", "2/5") : Arrays.asList("255/255"), requests.subList(before - 1, requests.size()));
		}
	}
}
