/*
 * Describes one world-list entry, answering its property questions by testing bits of properties,
 * and queues file requests for the update server. requestFile keeps each group key in at most one
 * place: FileStore's sent tables, the urgent queue together with queuedUrgent, or the low queue
 * together with queuedLow. It adjusts FileStore's pending counters whenever a request enters or
 * leaves a queue. Its calls are serialised on the class because the method is static synchronized.
 */
package unnamed;

/**
 * One entry of the world list (id, population, location, activity text, address and property
 * flags), and the sender of update-server file requests.
 */
public class ArchiveNotifier {

	/**
	 * Bits of properties; each is tested on its own, so a world can carry several at once.
	 */
	static final int FLAG_MEMBERS = 1;
	static final int FLAG_PVP = 2;
	static final int FLAG_HIGH_RISK = 4;
	static final int FLAG_DEADMAN = 8;
	static final int FLAG_STYLE_TEN = 16;
	static final int FLAG_STYLE_TWELVE = 32;
	/**
	 * The world-list sort keys, most significant first (see ComponentList2.sortEntries), and
	 * their directions (1 ascending, 0 descending). EntryIterator moves a chosen key to the front.
	 */
	static int[] keys = new int[] { 0, 1, 2, 3 };
	/**
	 * Sort directions, matched by position to keys.
	 */
	static int[] values = new int[] { 1, 1, 1, 1 };

	/**
	 * World number, stored multiplied by -99181953 (read back with 2030773631).
	 */
	int id;
	/**
	 * Players online, -1 when the world is offline; stored multiplied by 1064466805 (read back
	 * with 2072891101).
	 */
	int population;
	/**
	 * Location (region) number, stored multiplied by 1669004601 (read back with 118415625).
	 */
	int location;
	int properties;
	String activity;
	String host;

	boolean isMembersOnly(int check) {
		return (this.properties & FLAG_MEMBERS) != 0;
	}

	boolean isMembers(byte check) {
		return (this.properties & FLAG_MEMBERS) != 0;
	}

	boolean isPvp(int check) {
		return (this.properties & FLAG_PVP) != 0;
	}

	boolean isHighRisk(int check) {
		return (this.properties & FLAG_HIGH_RISK) != 0;
	}

	boolean isDeadman(int check) {
		return (this.properties & FLAG_DEADMAN) != 0;
	}

	// The world-select icon styles, checked in the order six, four, eight, two, ten, twelve.
	boolean usesStyleSix(int check) {
		return this.isDeadman(check);
	}

	boolean usesStyleFour(int check) {
		return this.isPvp(check);
	}

	boolean usesStyleEight(byte check) {
		return this.isHighRisk(0);
	}

	boolean usesStyleTwo(int check) {
		return this.isMembersOnly(check);
	}

	boolean usesStyleTen(int check) {
		return (this.properties & FLAG_STYLE_TEN) != 0;
	}

	boolean usesStyleTwelve(byte check) {
		return (this.properties & FLAG_STYLE_TWELVE) != 0;
	}

	/**
	 * Requests waiting in FileStore.highQueue and FileStore.lowQueue, by key. A request that was
	 * sent sits in FileStore.requestTable or fallbackTable instead; one that is linked nowhere has
	 * been answered and no longer counts.
	 */
	static java.util.HashMap queuedUrgent = new java.util.HashMap();
	static java.util.HashMap queuedLow = new java.util.HashMap();

	/**
	 * Asks the update server for one group (archive 255 holds the master indexes, and 255/255 the
	 * table of all archives). The key is group + (archiveIndex << 16). A request already queued or
	 * in flight is not repeated; an urgent request for a group waiting in the low queue is moved to
	 * the urgent queue. crc is what CacheArchive expects the reply to hash to, and padding is the
	 * number of spare bytes the reply buffer keeps at its end.
	 */
	static synchronized void requestFile(CacheArchive archive, int archiveIndex, int group, int crc, byte padding, boolean urgent, int check) {
		// The sum is formed in int before the cast; for example archive 255, group 255 gives 255 +
		// 255 × 65536 = 16711935.
		long key = (long) (group + (archiveIndex << 16));
		Long boxed = Long.valueOf(key);
		// Sent and not yet answered (either priority): the answer is on its way.
		if (FileStore.requestTable.findNode(key) != null || FileStore.fallbackTable.findNode(key) != null) {
			return;
		}

		// A map entry whose request is no longer linked in a list has been answered; it is passed
		// over here, and the put below replaces it.
		NetFileRequest request = (NetFileRequest) queuedUrgent.get(boxed);
		if (request != null && request.isInList()) {
			return;
		}

		request = (NetFileRequest) queuedLow.get(boxed);
		if (request != null && request.isInList()) {
			if (urgent) {
				// The request is unlinked from the low queue before it is pushed onto the urgent
				// one, so it sits in only one list, and both maps and both counters move with it.
				request.removeFromList();
				queuedLow.remove(boxed);
				FileStore.lowPending -= 476240165;
				FileStore.highQueue.pushFirst(request);
				queuedUrgent.put(boxed, request);
				FileStore.queuedPending += -2099252205;
			}

			// A low request that is asked for again, whether at low priority or after being
			// promoted, creates nothing new.
			return;
		}

		request = new NetFileRequest();
		// The request keeps the key, the archive the reply is delivered to, the expected CRC and
		// the padding.
		request.hash = key;
		request.nodeRef = archive;
		request.requestId = crc * -1619443553;
		request.typeByte = padding;
		if (urgent) {
			// pushFirst puts the newest request at the head of its queue.
			FileStore.highQueue.pushFirst(request);
			queuedUrgent.put(boxed, request);
			FileStore.queuedPending += -2099252205;
		} else {
			FileStore.lowQueue.pushFirst(request);
			queuedLow.put(boxed, request);
			FileStore.lowPending += 476240165;
		}
	}
}
