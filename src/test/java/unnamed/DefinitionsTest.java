/*
 * Checks the definitions that scripts read, against a sample cache, in two ways. The first test
 * runs a full loading start against StandInServer and then feeds server packets that play a song,
 * set two varbits and run two scripts; it reads the game messages those scripts leave. The second
 * test calls script op 7502 directly on a config archive read from the served files. Both tests
 * lean on static client state, so reset runs before and after each one to shut the client down and
 * drop archives, script stores and page caches that an earlier test may have filled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleCache;
import standin.SampleDefinitions;
import standin.SampleItems;
import standin.SampleScripts;
import standin.StandInServer;

/**
 * Definitions as scripts read them: varbits, params, DB rows and item types from the archives
 * the client opens after a start, and DB rows as script op 7502 reads them.
 */
class DefinitionsTest {

	/**
	 * A fresh directory for each test, holding the sample's input files, their served copy, the
	 * server's record file and the on-disk cache.
	 */
	@TempDir
	File temp;

	/**
	 * The caches are replaced with empty PageCache instances rather than kept, so definitions
	 * decoded from an earlier test's archives are never handed out again.
	 */
	@BeforeEach
	@AfterEach
	void reset() throws Exception {
		client.shutdown();
		CacheTestSupport.resetStart();
		ArchiveHolder.configArchive = null;
		Interpreter.scripts = null;
		ConfigDefinition2.store = null;
		client.varcs = null;
		client.serverScripts.clear();
		PackedSoundInfo.cache = new PageCache(64);
		ScriptDefinition.cache = new PageCache(64);
		DbRow.cache = new PageCache(64);
		DbTableType.cache = new PageCache(64);
		client.soundSink = null;
		client.patchArchive = null;
	}

	/**
	 * Copies the payload into a Buffer one byte longer than it and gives the handler the payload's
	 * length as the packet size.
	 */
	static void packet(int opcode, byte[] payload) {
		Buffer buffer = new Buffer(payload.length + 1);
		System.arraycopy(payload, 0, buffer.data, 0, payload.length);
		PacketHandler.handlePacket(opcode, buffer, payload.length);
	}

	/**
	 * From a start on the sample cache: the music starts (its patch archive opens beside the
	 * varbits' archive), then the server sets varbit 0 to 5 and varbit 1 (the same varp) to 9
	 * and runs the sample script, whose game messages show varbit 0, object 1's param and row
	 * 0's column 0, then the item search for a part of an item's name, with no player start
	 * before it.
	 */
	@Test
	void scriptReadsVarbitParamAndDbRowFromTheArchivesTheClientOpens() throws Exception {
		// ClientHolder.client is static and may already be set by another test, so an instance is
		// only created when none exists.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		File served = new File(this.temp, "served");
		SampleCache.write(new File(this.temp, "in"), served);
		StandInServer server = CacheTestSupport.startServer(served, new File(this.temp, "record.txt"));
		try {
			CacheTestSupport.resetStart();
			// Loading must finish within 20 seconds, or the packets below would reach a client
			// with no archives.
			assertTrue(CacheTestSupport.runLoading(new File(this.temp, "cache"), server.getPort(), 20000L));
			// Every varp is zeroed so the varp check at the end sees only what the two varbit
			// packets wrote.
			java.util.Arrays.fill(SoundLookupTables.varps, 0);
			client.pendingEvents = new NodeDeque();
			client.openScriptArchives();
			// the region's part: the scene archives (object definitions from the config archive)
			ConfigDefinition2.store = ArchiveHolder.configArchive;
			packet(PacketHandler.SERVER_PLAY_SONG, new byte[] { 0, 0, (byte) 200 });
			packet(PacketHandler.SERVER_SET_VARBIT, new byte[] { 0, 0, 0, 0, 0, 5 });
			packet(PacketHandler.SERVER_SET_VARBIT, new byte[] { 0, 1, 0, 0, 0, 9 });
			// The assertions read ConfigTable.messages newest first: the search script's answer is
			// message 0, and the first script's varbit line is the oldest, message 3.
			packet(PacketHandler.SERVER_RUN_SCRIPT, SampleScripts.runScript(SampleDefinitions.SCRIPT, new Object[0]));
			packet(PacketHandler.SERVER_RUN_SCRIPT, SampleScripts.runScript(SampleItems.SEARCH_SCRIPT, new Object[] { "moss" }));

			// The scripts finish over later cycles, so the loop runs updateServerCycle and then
			// scriptCycle every 5 ms until serverScripts is empty. If 20 seconds pass first, the
			// loop gives up and the assertions fail instead of the test hanging.
			long end = System.currentTimeMillis() + 20000L;
			while (System.currentTimeMillis() < end && !client.serverScripts.isEmpty()) {
				client.updateServerCycle();
				client.scriptCycle();
				Thread.sleep(5L);
			}
		} finally {
			// The server is closed in finally, so a failed loading does not leave its port open
			// for the next test.
			server.close();
		}

		assertNull(Interpreter.lastError);
		// Both varbits live in varp 10, varbit 0 above the low four bits and varbit 1 in them.
		// With values 5 and 9 the varp reads 5 << 4 | 9 = 80 + 9 = 89.
		assertEquals(5 << 4 | 9, SoundLookupTables.varps[10]);
		assertEquals(SampleItems.NAMES[SampleItems.MEMBERS_ITEM], ((ConfigTable.Message) ConfigTable.messages.get(0)).text);
		assertEquals(SampleDefinitions.ROW_TEXT, ((ConfigTable.Message) ConfigTable.messages.get(1)).text);
		assertEquals(SampleDefinitions.PARAM_VALUE, ((ConfigTable.Message) ConfigTable.messages.get(2)).text);
		assertEquals("Varbit 0 reads 5", ((ConfigTable.Message) ConfigTable.messages.get(3)).text);
	}

	/**
	 * Op 7502 on a row that lacks the column reads the table's default row, and a tuple slot past
	 * the column's types is refused.
	 */
	@Test
	void op7502FallsBackToTheTableDefaultsAndRefusesASlotPastTheColumn() throws IOException {
		File in = new File(this.temp, "in");
		File served = new File(this.temp, "served");
		SampleDefinitions.write(in);
		CacheWriter.write(in, served, 1, 0);
		Archive config = new ServedArchive(served, SampleScripts.CONFIG_ARCHIVE);
		DbRow.setLoader(config);
		DbRow.cache = new PageCache(64);
		DbTableType.cache = new PageCache(64);
		DefaultPcmPlayerProvider.setLoaderArchive(config, 0);

		// The column reference packs the table into the high 16 bits, column 1 into bits 8 to 15,
		// and 255 into the low byte. The second case swaps that low byte for 1 to ask for a slot
		// past the column's types.
		int column1 = SampleDefinitions.TABLE << 16 | 1 << 8 | 255;
		// The op takes three ints from the stack: the row, the packed column reference and a third
		// argument of 0.
		ScriptStacks.intStack[0] = SampleDefinitions.ROW;
		ScriptStacks.intStack[1] = column1;
		ScriptStacks.intStack[2] = 0;
		// The stack counter is set so the op finds exactly the three ints above.
		CharacterUtils.counter = 3 * -8448203;
		// After the op one int is left on the stack. It is 7, taken from the table's default row
		// because the sample row has no value for column 1.
		assertEquals(1, ArchiveIndex2.executeOp(7502, null, true, (byte) 3));
		assertEquals(1, CharacterUtils.counter * -992361699);
		assertEquals(7, ScriptStacks.intStack[0]);

		ScriptStacks.intStack[0] = SampleDefinitions.ROW;
		ScriptStacks.intStack[1] = column1 & ~255 | 1;
		ScriptStacks.intStack[2] = 0;
		CharacterUtils.counter = 3 * -8448203;
		// A refused slot must throw a RuntimeException. The counter is zeroed in finally so the
		// next test does not start with the stack left mid-op.
		try {
			ArchiveIndex2.executeOp(7502, null, true, (byte) 3);
			fail("a slot past the column's types");
		} catch (RuntimeException expected) {
		} finally {
			CharacterUtils.counter = 0;
		}
	}
}
