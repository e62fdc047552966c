/*
 * Shared static state for the update-server transfer, read and written by code elsewhere. The one
 * instance method, flush, forwards to the wrapped ChunkedBufferFile. The two sent-request tables
 * are keyed by archive << 16 | group; for example, archive 2, group 5 gives 131072 + 5 = 131077.
 * Each table is built with 4096 buckets. The counters start at 0 and the queues start empty.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

/**
 * The state of the update-server transfer that ScriptCache.pumpRequests runs: the connection,
 * the queues of requests waiting to be sent, the tables of requests sent and waiting for their
 * response, the in-flight counters, the partial response header, and the archives that
 * responses are stored into. It also names the maps archive, the sprite archive of the world
 * select screen and the entered authenticator code.
 *
 * The int and long counters are stored times a constant; the comment on each names the constant
 * that reads it back.
 */
public class FileStore {
	/** The cache file whose pending writes flush() pushes to disk. */
	static FileStore instance;

	/** Connection to the update server; null while none is open. */
	static AbstractSocket dataFile;
	/** Non-zero: every byte received is XORed with it. */
	static byte xorKey = 0;
	/** Server time of the last pump, read times -4342758360730342265L. */
	static long lastTick;
	/** Milliseconds without input, read times -1225337139. */
	static int bytesRead;
	/** Bytes of the current 512-byte block received, read times -1174830923. */
	static int progress;
	/** Holds a response header (8 bytes) or a block marker (1 byte) while it arrives. */
	static Buffer headerBuffer = new Buffer(8);
	/**
	 * One checksum object serves every caller; CRC32 keeps its running value between updates until
	 * reset.
	 */
	static CRC32 checksum = new CRC32();
	/** Checksum mismatches in a row, read times 1060159647. */
	static int failures;
	/** Connection errors in a row, read times -1955974775. */
	static int errors;

	/** Urgent requests waiting to be sent, read times 1605236251. */
	static int queuedPending;
	/** Urgent requests sent and not yet answered, read times 387570927. */
	static int priorityPending;
	/** Prefetch requests waiting to be sent, read times -1554539859. */
	static int lowPending;
	/** Prefetch requests sent and not yet answered, read times 716176413. */
	static int urgentPending;

	/** Urgent requests waiting to be sent, in order. */
	static NodeDeque highQueue = new NodeDeque();
	/** Prefetch requests waiting to be sent, in order. */
	static NodeDeque lowQueue = new NodeDeque();
	/** Urgent requests sent, by key (archive << 16 | group). */
	static NodeHashTable requestTable = new NodeHashTable(4096);
	/** Prefetch requests sent, by key. */
	static NodeHashTable fallbackTable = new NodeHashTable(4096);
	/** Every request made, by key (group << 16 | file for the region loader). */
	static NodeHashTable requests = new NodeHashTable(4096);

	/** The archives by index; responses for archive n go to archives[n]. */
	static CacheArchive[] archives = new CacheArchive[256];
	/**
	 * Lowest index of an archive with prefetch and highest index of one without, read times
	 * 1476697241 and -807870043 (ArrayHelper.store keeps the two kinds apart). They start past
	 * any archive index: 65536 and -1.
	 */
	static int minIndex = 65536 * 1709569961;
	static int maxIndex = -1 * 830676525;

	/** The maps archive (files "m<x>_<y>" and "l<x>_<y>"). */
	static Archive mapArchive;
	/** The sprite archive that the world select screen loads its sprites from. */
	static Archive eventSink;
	/** The authenticator code being entered on the login screen. */
	static String authCode = "";

	/**
	 * The cache file every flush writes through; set once in the constructor.
	 */
	final ChunkedBufferFile file;

	FileStore(ChunkedBufferFile file) {
		this.file = file;
	}

	/**
	 * Pushes the file's buffered writes to disk. A failed write is dropped: the cache is checked
	 * again when it is next read.
	 */
	void flush(byte guard) {
		// Only IOException is caught; any other exception from the file still reaches the caller.
		try {
			this.file.flush();
		} catch (IOException e) {
		}
	}
}
