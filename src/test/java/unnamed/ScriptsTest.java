/*
 * Runs compiled scripts through the client's script path and checks what they leave in varps,
 * client variables and the message list. writeCache builds a fresh cache for each test from
 * SampleScripts plus two scripts assembled here. It then points every static holder the
 * interpreter reads at that cache, so no group or decoded definition carries over from an earlier
 * test. Each test feeds server packets through PacketHandler.handlePacket and then calls
 * client.scriptCycle to run what was queued. The script archive's holding flag makes scripts
 * unavailable, which keeps packets and widget events waiting in their order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleMap;
import standin.SampleScripts;

/**
 * Client scripts and variables: the server's run-script and set-varbit packets through
 * PacketHandler, the waiting script events that the game cycle runs (client.runPendingScripts,
 * Interpreter), the op groups of the files, and the saved client variables.
 */
class ScriptsTest {

	/**
	 * JUnit gives each test a new empty directory here; the cache input, the served layout and the
	 * client's cache directory all live under it.
	 */
	@TempDir
	File dir;

	/** Script 7: friend count (op 3600) into varp 20, table 0's text for key 1 posted (3400, 3100). */
	static final int FRIENDS_SCRIPT = 7;

	/** Script 8: a component's flags (op 1617) into varp 21, a map coordinate (6618) into varp 22, the int under it into 23. */
	static final int ONE_VALUE_SCRIPT = 8;

	/**
	 * The script archive the interpreter reads; tests set its holding flag to keep scripts
	 * unavailable until they clear it again.
	 */
	ServedArchive scripts;

	@BeforeEach
	void writeCache() throws IOException {
		// The host object is created only when none exists yet, so later tests reuse the same one.
		if (ClientHolder.client == null) {
			// the host's callbacks that VarcStore posts its change events to
			ClientHolder.client = new client();
		}
		File in = new File(this.dir, "in");
		File served = new File(this.dir, "served");
		SampleScripts.write(in);
		// Ops are opcode and operand pairs. 3600 pushes the friend count and SET_VARP 20 pops it;
		// table 0 and key 1 are then pushed in that order for 3400, and 3100 posts the text it
		// gives.
		SampleScripts.put(in, "12/" + FRIENDS_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 3600, 0 }, { SampleScripts.SET_VARP, 20 },
				{ SampleScripts.PUSH_INT, 0 }, { SampleScripts.PUSH_INT, 1 }, { 3400, 0 }, { 3100, 0 },
				{ SampleScripts.RETURN, 0 } }));
		// Stack trace: 1617 leaves the flags for varp 21; 7 and 0 are pushed, 6618 takes the 0 and
		// pushes one value, SET_VARP 22 pops that value, and SET_VARP 23 pops the 7 still beneath
		// it. If 6618 took both ints or pushed two values, varp 23 would not end as 7.
		SampleScripts.put(in, "12/" + ONE_VALUE_SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ 1617, 0 }, { SampleScripts.SET_VARP, 21 },
				{ SampleScripts.PUSH_INT, 7 }, { SampleScripts.PUSH_INT, 0 }, { 6618, 0 }, { SampleScripts.SET_VARP, 22 }, { SampleScripts.SET_VARP, 23 },
				{ SampleScripts.RETURN, 0 } }));
		CacheWriter.write(in, served, 1, 0);
		// Opened only after CacheWriter has laid out the served directory, because the constructor
		// reads the reference table at once.
		this.scripts = new ServedArchive(served, SampleScripts.SCRIPT_ARCHIVE);
		ServedArchive config = new ServedArchive(served, SampleScripts.CONFIG_ARCHIVE);
		// Every holder gets a new archive or cache in each test, and lastError is cleared, so an
		// assertNull on it sees only this test's scripts.
		Interpreter.scripts = this.scripts;
		Interpreter.cache = new PageCache(128);
		Interpreter.lastError = null;
		ArchiveHolder.configArchive = config;
		TextUtil.setSource(config, (byte) 0);
		ScriptDefinition.cache = new PageCache(64);
		DefaultPcmPlayerProvider.archive = config;
		PackedSoundInfo.cache = new PageCache(64);
		VarcIntDecoder.archive = config;
		VarcIntDecoder.cache = new PageCache(64);
		// Saved client variables (preferences2.dat) go here inside the temp directory; mkdirs
		// gives saveVarcs a place to write.
		client.cacheDirectory = new File(this.dir, "cache");
		client.cacheDirectory.mkdirs();
		// A fresh varc store and event queue, no waiting server scripts and all varps at 0, so the
		// counts and values asserted below start from nothing.
		client.varcs = new VarcStore();
		client.pendingEvents = new NodeDeque();
		client.serverScripts.clear();
		java.util.Arrays.fill(SoundLookupTables.varps, 0);
	}

	/**
	 * Copies the payload to the start of a buffer one byte longer than it. The handler receives
	 * the length separately, so the spare byte is never counted.
	 */
	static Buffer packet(byte[] payload) {
		Buffer buffer = new Buffer(payload.length + 1);
		System.arraycopy(payload, 0, buffer.data, 0, payload.length);
		return buffer;
	}

	/**
	 * Encodes a run-script packet with SampleScripts and hands it to PacketHandler. The script
	 * runs on the next scriptCycle, not here, except that an id missing from the archive is
	 * dropped at once.
	 */
	static void runScriptPacket(int id, Object[] args) throws IOException {
		byte[] payload = SampleScripts.runScript(id, args);
		PacketHandler.handlePacket(PacketHandler.SERVER_RUN_SCRIPT, packet(payload), payload.length);
	}

	/**
	 * Run-script packets reach the op groups: script 7 the friend and table ops, the sample
	 * script 1 a varbit, a saved client variable and a called script's answer.
	 */
	@Test
	void serverScriptsReachTheirOpGroups() throws IOException {
		FriendSystem friends = new FriendSystem(LoginType.DEFAULT);
		friends.state = 2 * -1965595363;
		friends.friendList.addUser(new DisplayName("amy", LoginType.DEFAULT), null, 0);
		friends.friendList.addUser(new DisplayName("bo", LoginType.DEFAULT), null, 0);
		// The friend ops read this friend system, so the two users added above give a count of 2
		// in varp 20.
		GameState.mapStyle = friends;

		runScriptPacket(FRIENDS_SCRIPT, new Object[0]);
		client.scriptCycle();

		assertNull(Interpreter.lastError);
		assertEquals(2, SoundLookupTables.varps[20]);
		assertEquals("Hello", ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);

		// Argument 3 leads to varbit 0 = 3, client variable 1 = 3, varp 11 = 1 and a new message,
		// as the asserts below check.
		runScriptPacket(SampleScripts.WELCOME_SCRIPT, new Object[] { 3 });
		client.scriptCycle();

		assertNull(Interpreter.lastError);
		// varbit 0 is bits 4..7 of varp 10
		assertEquals(3 << 4, SoundLookupTables.varps[10]);
		assertEquals(3, client.varcs.getIntChecked(1, 165690125));
		assertEquals(1, SoundLookupTables.varps[11]);
		assertEquals("Scripts are running", ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);
	}

	/** A component read and a world map read push one value each: a component without flags, no map on show. */
	@Test
	void componentAndMapReadsPushOneValueEach() throws IOException {
		// An empty world map cache means no map is on show, so 6618 pushes -1; a new Widget2 has
		// no flags, so 1617 pushes 0.
		UnitPriceComparator.worldMap = new ComparatorCache();
		ScriptStacks.secondaryWidget = new Widget2();

		runScriptPacket(ONE_VALUE_SCRIPT, new Object[0]);
		client.scriptCycle();

		assertNull(Interpreter.lastError);
		assertEquals(0, SoundLookupTables.varps[21]);
		assertEquals(-1, SoundLookupTables.varps[22]);
		assertEquals(7, SoundLookupTables.varps[23]);
	}

	@Test
	void setVarbitPacketKeepsTheOtherBitsAndDropsTooLargeValues() {
		// 0x10F has bits 4..7 clear. Writing 9 there ORs in 9 << 4 = 0x90, which gives 0x19F and
		// leaves the low nibble and bit 8 as they were.
		SoundLookupTables.varps[10] = 0x10F;
		Buffer set = packet(new byte[] { 0, 0, 0, 0, 0, 9 });
		PacketHandler.handlePacket(PacketHandler.SERVER_SET_VARBIT, set, 6);
		assertEquals(0x19F, SoundLookupTables.varps[10]);
		// Reading varbit 0 back returns the four-bit field on its own.
		assertEquals(9, SecureRandomLoader.unpackFlags(0, -1316720395));

		// 16 does not fit in four bits: the field becomes 0
		Buffer tooLarge = packet(new byte[] { 0, 0, 0, 0, 0, 16 });
		PacketHandler.handlePacket(PacketHandler.SERVER_SET_VARBIT, tooLarge, 6);
		// 0x19F with bits 4..7 zeroed is 0x10F again, so the whole field is cleared and the other
		// bits are kept.
		assertEquals(0x10F, SoundLookupTables.varps[10]);
	}

	@Test
	void savedClientVariablesComeBackAndUnsavedOnesDoNot() {
		// Only varc 1 survives a reload, as shown below; saveVarcs writes preferences2.dat into
		// client.cacheDirectory.
		client.varcs.setIntChanged(0, 7, 0);
		client.varcs.setIntChanged(1, 43, 0);
		client.saveVarcs();
		assertTrue(new File(client.cacheDirectory, "preferences2.dat").length() > 0);

		// A new VarcStore reads back varc 1 as 43, while the unsaved varc 0 reads -1.
		VarcStore loaded = new VarcStore();
		assertEquals(43, loaded.getIntChecked(1, 165690125));
		assertEquals(-1, loaded.getIntChecked(0, 165690125));
	}

	@Test
	void serverPacketsWaitInOrderWhileTheScriptIsFetchedAndAMissingScriptIsDropped() throws IOException {
		// With holding set, loadGroup stores nothing, so the welcome script is not available and
		// the run-script packet queues in client.serverScripts.
		this.scripts.holding = true;
		runScriptPacket(SampleScripts.WELCOME_SCRIPT, new Object[] { 3 });
		// the set-varbit packet behind it waits too, so the two apply in the server's order
		PacketHandler.handlePacket(PacketHandler.SERVER_SET_VARBIT, packet(new byte[] { 0, 0, 0, 0, 0, 5 }), 6);
		client.scriptCycle();
		// Both packets wait, the script and the set-varbit behind it, and varp 10 is still 0.
		assertEquals(2, client.serverScripts.size());
		assertEquals(0, SoundLookupTables.varps[10]);

		this.scripts.holding = false;
		// Once released, the script sets varbit 0 to 3 (0x30) and then the queued set-varbit
		// writes 5, which leaves 5 << 4 = 0x50. The reverse order would leave 0x30.
		client.scriptCycle();
		assertTrue(client.serverScripts.isEmpty());
		assertEquals(5 << 4, SoundLookupTables.varps[10]);
		assertEquals(3, client.varcs.getIntChecked(1, 165690125));

		// Script 99 is not in the archive. The packet is dropped while it is being handled, before
		// any cycle runs, so nothing is queued and the error text is set.
		runScriptPacket(99, new Object[0]);
		assertTrue(client.serverScripts.isEmpty());
		assertEquals("script 99 does not exist", Interpreter.lastError);
	}

	/**
	 * A region that comes while a server script waits is built after the script has run, so that
	 * what the script sets (in a session the brightness) holds for the scene.
	 */
	@Test
	void aRegionWaitsForTheServerScriptsBeforeIt() throws IOException {
		// The sample map is written into the same input directory, served from its own directory
		// and then installed for the scene build.
		File served = new File(this.dir, "map");
		SampleMap.write(new File(this.dir, "in"));
		CacheWriter.write(new File(this.dir, "in"), served, 1, 0);
		MapSceneTest.useServedMap(served);
		client.start(false);
		this.scripts.holding = true;
		runScriptPacket(SampleScripts.WELCOME_SCRIPT, new Object[] { 3 });
		String line = SampleMap.regionPacketLine();
		try {
			PacketHandler.handlePacket(PacketHandler.SERVER_REGION, MapSceneTest.payload(line), (line.length() - 2) / 2);
			// While the server script waits, the region is kept in pendingRegion and not built.
			assertNotNull(client.pendingRegion);

			this.scripts.holding = false;
			client.scriptCycle();
			client.mapCycle();
			// After the script has run, mapCycle builds the region and clears pendingRegion, and
			// gameState reaches 30.
			assertNull(client.pendingRegion);
			assertEquals(30, client.gameState);
		} finally {
			// Static client state is reset here even when an assert fails, so later tests start
			// without a running client or a pending region.
			client.shutdown();
			client.gameState = 0;
			client.pendingRegion = null;
		}
	}

	/**
	 * A widget event runs with its widget as the primary component; events run in the order
	 * they were queued (HostConnection.queue), the first waiting in front while its script is
	 * fetched.
	 */
	@Test
	void widgetEventsRunWithTheirWidgetInTheOrderTheyWereQueued() throws IOException {
		Widget2 widget = new Widget2();
		OutgoingPacket event = new OutgoingPacket();
		// Both events name the same widget. Their args hold the script id and its argument, 2 for
		// the first event and 1 for the later one.
		event.setWidget(widget, 0);
		event.setArgs(new Object[] { SampleScripts.WELCOME_SCRIPT, 2 }, 0);
		HostConnection.getInstance(0).queue(event);
		OutgoingPacket later = new OutgoingPacket();
		later.setWidget(widget, 0);
		later.setArgs(new Object[] { SampleScripts.WELCOME_SCRIPT, 1 }, 0);
		HostConnection.getInstance(0).queue(later);
		// while its script is being fetched the event waits
		this.scripts.holding = true;
		client.scriptCycle();
		// The first event is still at the head of the pending queue; it has not been dropped, and
		// the later event has not passed it.
		assertSame(event, client.pendingEvents.head());
		this.scripts.holding = false;
		client.scriptCycle();
		assertSame(widget, ScriptStacks.activeWidget);
		// the later event's varbit value is the one left
		assertEquals(1 << 4, SoundLookupTables.varps[10]);
		assertEquals(0, SoundLookupTables.varps[11]);
	}
}
