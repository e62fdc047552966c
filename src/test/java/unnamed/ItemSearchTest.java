/*
 * Runs the item-search script op 4210 against a served sample cache and checks the results that op
 * 4211 then steps through. serve() writes the sample items and a one-script archive, serves both,
 * and points Interpreter and ItemDefinition at them. Each test calls search(), which runs that
 * script with a query and a members flag. The script leaves the count and the first two results in
 * varps 40 to 42, where the tests read them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleItems;
import standin.SampleMap;
import standin.SampleScripts;

/**
 * The item search of script op 4210 (GrandExchangeUtil.searchGrandExchange) over the sample's
 * item types, read from the config archive (ItemDefinition.GROUP), and the results that op 4211
 * steps through.
 */
class ItemSearchTest {

	/**
	 * Script id. serve() stores the script as 12/50.bin and search() passes the same id as the
	 * event's first argument, so the two must stay equal.
	 */
	static final int SCRIPT = 50;

	@TempDir
	File dir;

	@BeforeEach
	void serve() throws IOException {
		File in = new File(this.dir, "in");
		File served = new File(this.dir, "served");
		SampleItems.write(in);
		// the query and the members flag are the script's arguments; the count and the first two
		// results go to varps 40, 41, 42
		SampleScripts.put(in, "12/" + SCRIPT + ".bin", SampleScripts.script(1, 1, 1, 1, new Object[][] {
				{ SampleScripts.GET_STRING_LOCAL, 0 }, { SampleScripts.GET_INT_LOCAL, 0 }, { 4210, 0 }, { SampleScripts.SET_VARP, 40 },
				{ 4212, 0 }, { 4211, 0 }, { SampleScripts.SET_VARP, 41 }, { 4211, 0 }, { SampleScripts.SET_VARP, 42 },
				{ SampleScripts.RETURN, 0 } }));
		// The scripts and the item types both come out of this one served directory, read through
		// two archive ids.
		CacheWriter.write(in, served, 1, 0);
		Interpreter.scripts = new ServedArchive(served, SampleScripts.SCRIPT_ARCHIVE);
		Interpreter.cache = new PageCache(128);
		ItemDefinition.archive = new ServedArchive(served, SampleMap.CONFIG_ARCHIVE);
		ItemDefinition.cache = new PageCache(64);
		// The client is created only when absent, so one set up earlier in the run is reused.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
	}

	@AfterEach
	void reset() {
		// Dropping the archive and the cache keeps this sample's item definitions out of later
		// tests that read items.
		ItemDefinition.archive = null;
		ItemDefinition.cache = new PageCache(64);
	}

	void search(String query, boolean members) {
		OutgoingPacket event = new OutgoingPacket();
		// The script id comes first, then the script's arguments: the int flag as 1 or 0, then the
		// query string.
		event.setArgs(new Object[] { SCRIPT, members ? 1 : 0, query }, 0);
		// A failed run would leave the varps holding the previous search's values, so success and
		// no error are checked first.
		assertTrue(Interpreter.runEvent(event));
		assertNull(Interpreter.lastError);
	}

	/** A part of a name, in any case, finds that item; a name no item has finds nothing. */
	@Test
	void partOfANameFindsItsItemAndAnUnknownNameNothing() {
		this.search("MOSS", true);
		assertEquals(1, SoundLookupTables.varps[40]);
		assertEquals(SampleItems.MEMBERS_ITEM, SoundLookupTables.varps[41]);
		// With only one match, the second 4211 step runs past the end and gives -1.
		assertEquals(-1, SoundLookupTables.varps[42]);
		assertEquals(SampleItems.NAMES[SampleItems.MEMBERS_ITEM], ObjectCache.getDefinition(SampleItems.MEMBERS_ITEM, (byte) 0).displayName);

		this.search("anvil", true);
		assertEquals(0, SoundLookupTables.varps[40]);
		assertEquals(-1, SoundLookupTables.varps[41]);
	}

	/** Without the members flag a members item is left out; every name holds a "t". */
	@Test
	void membersItemsOnlyWithTheMembersFlag() {
		this.search("t", false);
		assertEquals(2, SoundLookupTables.varps[40]);
		// The search leaves its result ids in PackedSoundInfo.samples: here ids 0 and 2.
		assertArrayEquals(new short[] { 0, 2 }, PackedSoundInfo.samples);
		this.search("t", true);
		assertEquals(3, SoundLookupTables.varps[40]);
	}
}
