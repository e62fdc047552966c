package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.CacheWriter;
import standin.GameSession;
import standin.StandInServer;

/**
 * Test helper for the disk cache and the download: plain input for the start's archives, the
 * update-server stand-in on a free port, a fresh start of the loading stage in the same JVM, and
 * the stand-in's record.
 */
final class CacheTestSupport {

	private CacheTestSupport() {
	}

	/** Bytes that gzip cannot shrink much, from a small linear congruential sequence. */
	static byte[] pattern(int length, int seed) {
		byte[] bytes = new byte[length];
		int value = seed;
		for (int i = 0; i < length; ++i) {
			value = value * 1103515245 + 12345;
			bytes[i] = (byte) (value >>> 16);
		}
		return bytes;
	}

	/**
	 * Writes IN/&lt;archive&gt;/0.bin for each start archive (archive 10's group spans several
	 * wire blocks and disk sectors) and the served cache made from it by CacheWriter.
	 */
	static void writeServedCache(File in, File served) throws IOException {
		for (int i = 0; i < client.START_ARCHIVES.length; ++i) {
			int archive = client.START_ARCHIVES[i];
			File dir = new File(in, Integer.toString(archive));
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, "0.bin"));
			try {
				out.write(groupBytes(archive));
			} finally {
				out.close();
			}
		}
		CacheWriter.write(in, served, 1, 2);
	}

	static byte[] groupBytes(int archive) {
		return pattern(archive == 10 ? 3000 : 64, archive);
	}

	/**
	 * Starts the stand-in on a free loopback port, serving served and recording into record; the
	 * client seals its login with the stand-in's key, written beside record.
	 */
	static StandInServer startServer(File served, File record) throws IOException {
		final StandInServer server = new StandInServer(InetAddress.getLoopbackAddress(), 0, served, record.getPath(), -1);
		client.loginKeyFile = new File(record.getParentFile(), "login.key");
		GameSession.configure("--login-key", client.loginKeyFile.getPath());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					server.serve();
				} catch (IOException e) {
				}
			}
		}, "test-standin");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/**
	 * Waits for the disk thread's queue, closes the cache files, drops the update connection and
	 * puts the loading stage, the title screen's flag and the transfer state back as a new start
	 * has them.
	 */
	static void resetStart() throws InterruptedException {
		waitForDiskThread();
		// disk reads of this start still waiting for their archives would reach the next
		// start's update connection with this start's closed files: drop them
		synchronized (ArchiveDiskThread.pendingQueue) {
			while (ArchiveDiskThread.completedQueue.takeHead() != null) {
			}
		}
		if (FileStore.dataFile != null) {
			FileStore.dataFile.close((byte) 2);
			FileStore.dataFile = null;
		}
		if (JagexCache.mainFile != null) {
			JagexCache.flushAll();
		}
		// closed: a new start has no disk cache until its loading opens one
		JagexCache.mainFile = null;
		JagexCache.referenceFile = null;
		JagexCache.indexFile = null;
		RestRequest.playerSlots = null;
		client.masterDisk = null;
		client.titleScreenLoaded = false;
		client.gameState = 0;
		client.loadState = 0;
		client.lastConnectAttempt = 0L;
		client.archives = new CacheArchive[21];
		client.archiveLoaders = null;
		client.archiveLoaderIndex = 0;
		client.archiveLoadTotal = 0;
		FileStore.highQueue = new NodeDeque();
		FileStore.lowQueue = new NodeDeque();
		FileStore.requestTable = new NodeHashTable(4096);
		FileStore.fallbackTable = new NodeHashTable(4096);
		FileStore.queuedPending = 0;
		FileStore.priorityPending = 0;
		FileStore.lowPending = 0;
		FileStore.urgentPending = 0;
		FileStore.archives = new CacheArchive[256];
		FileStore.xorKey = 0;
		FileStore.headerBuffer.offset = 0;
		FileStore.progress = 0;
		FileStore.bytesRead = 0;
		ArchiveNotifier.queuedUrgent.clear();
		ArchiveNotifier.queuedLow.clear();
		CharFolder.currentRequest = null;
		GameState.pendingBuffer = null;
		BufferHolder.current = null;
	}

	/** Waits until the disk thread has no action left, so every queued write is on disk. */
	static void waitForDiskThread() throws InterruptedException {
		for (int i = 0; i < 1000; ++i) {
			synchronized (ArchiveDiskThread.pendingQueue) {
				if (ArchiveDiskThread.pendingQueue.head() == null) {
					return;
				}
			}
			Thread.sleep(5L);
		}
		throw new IllegalStateException("the disk thread did not finish");
	}

	/**
	 * Runs loading cycles against the stand-in on port until the title screen's state (10), at
	 * most timeoutMillis; true when it got there.
	 */
	static boolean runLoading(File cacheDir, int port, long timeoutMillis) throws InterruptedException {
		client.cacheDirectory = cacheDir;
		client.host = "127.0.0.1";
		client.port = port;
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			client.loadingCycle();
			if (client.gameState == 10) {
				return true;
			}
			Thread.sleep(5L);
		}
		return false;
	}

	/** The record's "request" lines as "archive/group", in order. */
	static List<String> requests(File record) throws IOException {
		List<String> out = new ArrayList<String>();
		if (!record.isFile()) {
			return out;
		}
		for (String line : Files.readAllLines(record.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("request ")) {
				String archive = line.replaceAll(".* archive=([0-9]+).*", "$1");
				String group = line.replaceAll(".* group=([0-9]+).*", "$1");
				out.add(archive + "/" + group);
			}
		}
		return out;
	}
}
