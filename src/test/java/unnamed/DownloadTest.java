package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * The loading stage against the update-server stand-in: an empty cache is filled through the
 * protocol, and a second start with the same cache asks for nothing it holds.
 */
class DownloadTest {

	@TempDir
	File dir;

	@Test
	void firstStartDownloadsAndSecondStartReadsFromDisk() throws Exception {
		File served = new File(this.dir, "served");
		File record = new File(this.dir, "record.txt");
		File cache = new File(this.dir, "cache");
		CacheTestSupport.writeServedCache(new File(this.dir, "in"), served);
		StandInServer server = CacheTestSupport.startServer(served, record);
		try {
			CacheTestSupport.resetStart();
			assertTrue(CacheTestSupport.runLoading(cache, server.getPort(), 20000L));
			assertEquals(Arrays.asList("255/255", "255/8", "255/10", "255/13", "8/0", "10/0", "13/0"), CacheTestSupport.requests(record));
			assertArrayEquals(CacheTestSupport.groupBytes(10), client.archives[10].getFile(0, 0, (byte) 1));

			CacheTestSupport.resetStart();
			assertTrue(CacheTestSupport.runLoading(cache, server.getPort(), 20000L));
			assertEquals(8, CacheTestSupport.requests(record).size());
			assertEquals("255/255", CacheTestSupport.requests(record).get(7));
			assertArrayEquals(CacheTestSupport.groupBytes(10), client.archives[10].getFile(0, 0, (byte) 1));
		} finally {
			CacheTestSupport.resetStart();
			server.close();
		}
	}
}
