package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** A group whose copy on disk no longer matches its CRC is fetched again at the next start. */
class CacheRefetchTest {

	@TempDir
	File dir;

	@Test
	void groupWithWrongCrcOnDiskIsFetchedAgain() throws Exception {
		File served = new File(this.dir, "served");
		File record = new File(this.dir, "record.txt");
		File cache = new File(this.dir, "cache");
		CacheTestSupport.writeServedCache(new File(this.dir, "in"), served);
		StandInServer server = CacheTestSupport.startServer(served, record);
		try {
			CacheTestSupport.resetStart();
			assertTrue(CacheTestSupport.runLoading(cache, server.getPort(), 20000L));
			CacheTestSupport.resetStart();

			// One byte of group 13/0 changes on disk; its version trailer stays.
			client.openCache(cache);
			ArchiveIndex2 store = new ArchiveIndex2(13, JagexCache.mainFile, RestRequest.playerSlots[13], client.MAX_ENTRY_BYTES);
			byte[] stored = store.readEntry(0, 0);
			stored[10] ^= 1;
			assertTrue(store.writeEntry(0, stored, stored.length, (byte) -11));
			CacheTestSupport.resetStart();

			assertTrue(CacheTestSupport.runLoading(cache, server.getPort(), 20000L));
			List<String> requests = CacheTestSupport.requests(record);
			assertEquals(Arrays.asList("255/255", "13/0"), requests.subList(7, requests.size()));
			assertArrayEquals(CacheTestSupport.groupBytes(13), client.archives[13].getFile(0, 0, (byte) 1));
		} finally {
			CacheTestSupport.resetStart();
			server.close();
		}
	}
}
