/*
 * Receives clan settings updates and keeps the values they carry. receiveUpdate parses a packet
 * into a ComponentList, keeps or replaces the held settings by key, and applies the records only
 * when the counts agree. applyChildren then calls the put and write methods. Values keyed by an
 * int sit in one map per value type, so a later record with the same key replaces the earlier one,
 * while writeInt and writeEntry append to lists. clearKey removes a key from every map at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clan settings (WorldMapAreaImpl.sharedCache, filled by receiveUpdate): the target that a
 * ComponentList's records are applied to (ComponentList.applyChildren): each record
 * type stores its value here through one of the put / write methods. hash must equal the list's
 * key and cursor its expected count before anything is applied; cursor then moves on by one.
 * hash is stored as value * 5929849279922631635L and read as hash * 6884574486836599899L; cursor is
 * stored as value * 491534363 and read as cursor * -630136301.
 *
 * The statics focusX and cameraX are camera state kept here by the files (stored * -56367079,
 * read * -2050427863).
 */
public class WriteBuffer {

	static int focusX;
	static int cameraX;

	long hash;
	int cursor;

	/**
	 * Scalar settings with no key; none of the methods in this class writes them.
	 */
	boolean enabled;
	byte optionA;
	byte optionB;
	byte optionC;
	byte optionD;
	String text;

	/** Values from writeInt, in the order applied. */
	final ArrayList<Integer> ints = new ArrayList<Integer>();
	/** Value from writeValue. */
	int value;
	/**
	 * One map per value type; a put replaces whatever was kept under the same key in that map, and
	 * the other maps keep their own entries for it.
	 */
	final HashMap<Integer, Byte> bytes = new HashMap<Integer, Byte>();
	final HashMap<Integer, Boolean> flags = new HashMap<Integer, Boolean>();
	final HashMap<Integer, String> strings = new HashMap<Integer, String>();
	final HashMap<Integer, Long> longs = new HashMap<Integer, Long>();
	/** Entries from writeEntry: key, name and index. */
	final ArrayList<Object[]> entries = new ArrayList<Object[]>();

	/**
	 * A clan settings update (PacketHandler.SERVER_CLAN_SETTINGS): a record list as
	 * ComponentList.readChildren reads it, applied to the clan settings the client holds
	 * (WorldMapAreaImpl.sharedCache). A list whose key is not the held settings' starts them anew,
	 * empty, at the list's count; a list whose count is not the settings' (one missed or seen
	 * twice) is dropped, as the clan channel's are (ClanChannelSink.receiveUpdate).
	 */
	static void receiveUpdate(Buffer packet) {
		ComponentList update = new ComponentList(packet);
		// The list's key is decoded through its read multiplier, so it compares plainly with the
		// decoded hash below.
		long key = -4010537834730704241L * update.hashKey;
		// The count the update expects the settings to be at, decoded the same way.
		int count = update.flags * 1125247235;
		WriteBuffer settings = WorldMapAreaImpl.sharedCache;
		// With no settings yet, or settings of another clan, an empty set is made at the update's
		// count, so the count test below passes at once and the update applies in full.
		if (settings == null || settings.hash * 6884574486836599899L != key) {
			settings = new WriteBuffer();
			// Stored through the inverse of the read multiplier, so reading hash *
			// 6884574486836599899L gives key back.
			settings.hash = key * 5929849279922631635L;
			settings.cursor = count * 491534363;
			WorldMapAreaImpl.sharedCache = settings;
		}
		// The update applies only when the counts agree, and applyChildren moves the cursor on by
		// one. Example: settings at 7 take an update of count 7 and move to 8; an update of count
		// 9 after that is dropped and the settings stay at 8 until a new key arrives.
		if (settings.cursor * -630136301 == count) {
			update.applyChildren(settings, (byte) 1);
		}
	}

	void writeInt(int value, int guard) {
		// Appends, so two writeInt records keep both values in the order they were applied.
		this.ints.add(Integer.valueOf(value));
	}

	void writeValue(int value, int guard) {
		// Overwrites, so only the last writeValue record's value remains.
		this.value = value;
	}

	void putByte(int key, byte value, int guard) {
		// The boxed key is compared by value, so the same int from another record replaces this
		// byte.
		this.bytes.put(Integer.valueOf(key), Byte.valueOf(value));
	}

	void putFlag(int key, boolean flag, byte guard) {
		this.flags.put(Integer.valueOf(key), Boolean.valueOf(flag));
	}

	void putString(int key, String text, int guard) {
		this.strings.put(Integer.valueOf(key), text);
	}

	void writeIntAndLong(int key, long value) {
		// The long goes under key in the longs map.
		this.longs.put(Integer.valueOf(key), Long.valueOf(value));
	}

	void writeEntry(long key, String name, int index, byte guard) {
		// Each entry is an Object[] of the boxed key, the name and the boxed index, in that order.
		this.entries.add(new Object[]{Long.valueOf(key), name, Integer.valueOf(index)});
	}

	/** Keyed int values from putInt (record type 7, TintEntry). */
	final HashMap<Integer, Integer> intValues = new HashMap<Integer, Integer>();

	void putInt(int key, int value, int guard) {
		// Replaces any earlier int kept under key.
		this.intValues.put(Integer.valueOf(key), Integer.valueOf(value));
	}

	/** Drops every keyed value stored under key (record type 8, ShadowEntry). */
	void clearKey(int key, int guard) {
		// One boxed key serves every map; the ints list, value and entries are left as they are.
		Integer boxed = Integer.valueOf(key);
		this.bytes.remove(boxed);
		this.flags.remove(boxed);
		this.strings.remove(boxed);
		this.longs.remove(boxed);
		this.intValues.remove(boxed);
	}
}
