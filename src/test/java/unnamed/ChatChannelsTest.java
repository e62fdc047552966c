/*
 * Checks social and chat handling through packets, script ops and the game frame. Each test starts
 * from SocialTest's session with Alice as the local player, and the shared caches and player slots
 * are cleared afterward. The helpers pass information between steps. typed builds the coded chat
 * text that the sender's packet would carry, from a served chat archive. op runs one friends chat
 * script op on the script stacks and returns what it pushed. members joins the member list that
 * ops 3612 to 3615 read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleChat;

/**
 * The friend and ignore notices, received chat with its colour and effect, the friends chat
 * packets as the script ops see them, clan settings, and the clan member actions.
 */
class ChatChannelsTest {

	@TempDir
	Path temp;

	@BeforeEach
	void session() {
		// Reuses SocialTest's session setup, then sets the local player that the chat code
		// compares names against.
		new SocialTest().session();
		Player me = new Player();
		me.username = new DisplayName("Alice", ScriptFlags.defaultFlags);
		RequestHeaders.localPlayer = me;
	}

	@AfterEach
	void reset() {
		new SocialTest().reset();
		ValueType2.sharedCache = null;
		WorldMapAreaImpl.sharedCache = null;
		PlayerSync.playerCount = 0;
		client.players[1] = null;
	}

	static Object[] ignored(int name) {
		// One ignore entry: 12 bytes with the number name in bytes 2 and 3, high byte first. For
		// 1000 these are 0x03 and 0xE8.
		return new Object[] { 0, new byte[] { 0, 0, (byte) (name >> 8), (byte) name, 0, 0, 0, 0, 0, 0, 0, 0 } };
	}

	@Test
	void eachRefusedListChangeShowsItsOwnNotice() {
		SocialTest.handle(PacketHandler.SERVER_FRIEND_LIST, SocialTest.payload(SocialTest.friend("Bob", 0, 0, 0)));
		SocialTest.handle(PacketHandler.SERVER_IGNORE_LIST, SocialTest.payload(ignored(7)));

		// 7 is on the ignore list, so adding it as a friend is refused with the notice checked
		// next.
		GameState.mapStyle.addFriend("7");
		assertEquals("Please remove 7 from your ignore list first.", SocialTest.lastMessage());
		GameState.mapStyle.addIgnore("Bob");
		assertEquals("Please remove Bob from your friend list first.", SocialTest.lastMessage());
		GameState.mapStyle.addIgnore("7");
		assertEquals("7 is already on your ignore list.", SocialTest.lastMessage());

		// 100 entries fill the ignore list, so the next add is refused as full.
		Object[][] hundred = new Object[100][];
		for (int i = 0; i < hundred.length; ++i) {
			hundred[i] = ignored(1000 + i);
		}
		SocialTest.handle(PacketHandler.SERVER_IGNORE_LIST, SocialTest.payload(SocialTest.join(hundred)));
		GameState.mapStyle.addIgnore("Zed");
		assertEquals("Your ignore list is full.", SocialTest.lastMessage());
		// No refused change may send a packet.
		assertNull(client.connection.packets.pollFirst());
	}

	/** The chat text of the sender's public chat packet (17) for this typed line, and its codes. */
	byte[] typed(String line) throws IOException {
		File in = this.temp.resolve("in").toFile();
		File served = this.temp.resolve("served").toFile();
		SampleChat.write(in);
		CacheWriter.write(in, served, 1, 0);
		assertTrue(client.loadChatCodes(new ServedArchive(served, SampleChat.ARCHIVE)));
		ObjectPool packet = ChatMessageBuilder.buildStyledPublicMessage(0, line, CacheConfig.DEFAULT, 0);
		byte[] codes = new byte[packet.length() - 3];
		System.arraycopy(packet.buffer.data, 3, codes, 0, codes.length);
		return codes;
	}

	@Test
	void receivedChatKeepsItsColourAndEffectInTheHistoryAndOverhead() throws IOException {
		Player bob = new Player();
		bob.username = new DisplayName("Bob", ScriptFlags.defaultFlags);
		client.players[1] = bob;
		// The index array is created only if no earlier test has made it.
		if (PlayerSync.playerIndices == null) {
			PlayerSync.playerIndices = new int[2048];
		}
		PlayerSync.playerIndices[0] = 1;
		// The player count is stored through SocialTest.encode so that it reads as 1, with Bob at
		// index 0.
		PlayerSync.playerCount = SocialTest.encode(1, -1794629455);

		// The "colour2:motion3:" prefix should come out as colour 2 and effect 3, leaving only
		// "Hello" as the text.
		SocialTest.handle(PacketHandler.SERVER_CHAT_MESSAGE, SocialTest.payload("Bob", 2, typed("colour2:motion3:Hello")));

		ConfigTable.Message message = (ConfigTable.Message) ConfigTable.messages.getFirst();
		assertEquals("Hello", message.text);
		assertEquals(2, message.colour);
		assertEquals(3, message.effect);
		assertEquals("Hello", bob.overheadText);
		assertEquals(2, bob.overheadTextColor * -1702079151);
		assertEquals(3, bob.overheadTextEffect * -891902263);
	}

	@Test
	void aCutOffChatPacketShowsNoBytesOfAnEarlierOne() throws IOException {
		byte[] first = typed("Hello world and more");
		byte[] second = typed("Hi there");
		// One 200-byte buffer takes both packets, so bytes left over from the first remain after
		// the shorter second one.
		Buffer connection = new Buffer(200);
		Buffer full = SocialTest.payload("Bob", 2, first);
		System.arraycopy(full.data, 0, connection.data, 0, full.data.length);
		PacketHandler.handlePacket(PacketHandler.SERVER_CHAT_MESSAGE, connection, full.data.length - 1);
		// the same connection buffer, the second packet cut off after two of its text's bytes
		// (behind its colour, effect and length bytes), which carry "Hi "
		Buffer cut = SocialTest.payload("Bob", 2, second);
		int size = cut.data.length - 1 - (second.length - 3 - 2);
		System.arraycopy(cut.data, 0, connection.data, 0, size);
		connection.offset = 0;
		PacketHandler.handlePacket(PacketHandler.SERVER_CHAT_MESSAGE, connection, size);

		// Only the two text bytes that arrived are decoded, with nothing of "Hello world and more"
		// behind them.
		assertEquals("Hi ", ((ConfigTable.Message) ConfigTable.messages.getFirst()).text);
	}

	@Test
	void theChatBoxDrawsSevenLinesInsideItAndEachInItsColour() throws IOException {
		InterfaceTest.serveSample(this.temp.resolve("in").toFile(), this.temp.resolve("served").toFile());
		// Nine lines in all, more than the seven the box shows, so the oldest are pushed out or
		// cut at the top.
		for (int i = 0; i < 8; ++i) {
			ConfigTable.add(new ConfigTable.Message(2, "Bob", "Line " + i, null));
		}
		ConfigTable.Message red = new ConfigTable.Message(2, "Bob", "Red line", null);
		red.colour = 1;
		ConfigTable.add(red);
		client.drawGameFrame(null, InterfaceTest.WIDTH, InterfaceTest.HEIGHT);

		// top is the box's upper edge; bottom is 8 pixels and the input rows (15 pixels each)
		// above the frame's foot, where the newest line is drawn.
		int top = InterfaceTest.HEIGHT - client.CHAT_BOX_HEIGHT;
		int bottom = InterfaceTest.HEIGHT - 8 - client.CHAT_INPUT_ROWS * 15;
		// The newest line, "Red line" with colour 1, must draw pure red pixels in the band just
		// above bottom.
		assertTrue(InterfaceTest.anyPixel(40, bottom - 12, 200, bottom + 2, 0xff0000));
		// the oldest line shown lies wholly inside the box: nothing of a cut-off one under its top
		assertTrue(!InterfaceTest.anyPixel(1, top + 1, 500, top + 3, 0xffff00));
	}

	/** Runs one friends chat script op with these arguments; the int or string it pushes. */
	static Object op(int opcode, int... args) {
		// Sets the argument count through SocialTest.encode, empties the string stack, and copies
		// the arguments to the bottom of the int stack.
		CharacterUtils.counter = SocialTest.encode(args.length, -992361699);
		ClientState.stringStackSize = 0;
		System.arraycopy(args, 0, ScriptStacks.intStack, 0, args.length);
		SortKeyComparator.runScriptOp(opcode, null, false, 1334495577);
		// A single pushed string is returned; otherwise the result is the top int, read through
		// the same counter.
		if (ClientState.stringStackSize * 70424649 == 1) {
			return ScriptStacks.stringStack[0];
		}
		return Integer.valueOf(ScriptStacks.intStack[CharacterUtils.counter * -992361699 - 1]);
	}

	static String members() {
		StringBuilder out = new StringBuilder();
		// op(3612) is run again on every pass; each member is read as 3613/3614/3615 for its
		// index.
		for (int i = 0; i < (Integer) op(3612); ++i) {
			out.append(i == 0 ? "" : ",").append(op(3613, i)).append('/').append(op(3614, i)).append('/').append(op(3615, i));
		}
		return out.toString();
	}

	@Test
	void theFriendsChatPacketsFillWhatTheScriptOpsRead() {
		// The payload is the channel name, the owner, 2, 0xff, then name, world and rank for each
		// member.
		SocialTest.handle(PacketHandler.SERVER_FRIENDS_CHAT, SocialTest.payload("Chatters", "Amy", 2, 0xff,
				"Amy", (short) 1, 7, "Bo", (short) 2, 0, "Cy", (short) 3, 0xff));
		assertEquals("Chatters", op(3611));
		assertEquals("Amy", op(3625));
		assertEquals(2, op(3616));
		// The 0xff byte reads back as -1; Cy's rank of 0xff shows the same way below.
		assertEquals(-1, op(3618));
		assertEquals("Amy/1/7,Bo/2/0,Cy/3/-1", members());

		// Bo leaves, Dee joins, Cy moves to world 5
		SocialTest.handle(PacketHandler.SERVER_FRIENDS_CHAT_MEMBER, SocialTest.payload("Bo", (short) 0, 0));
		SocialTest.handle(PacketHandler.SERVER_FRIENDS_CHAT_MEMBER, SocialTest.payload("Dee", (short) 4, 1));
		SocialTest.handle(PacketHandler.SERVER_FRIENDS_CHAT_MEMBER, SocialTest.payload("Cy", (short) 5, 0xff));
		// Bo's world of 0 removes him, Dee is added, and Cy keeps his place with world 5.
		assertEquals("Amy/1/7,Cy/5/-1,Dee/4/1", members());

		// an empty name leaves the channel
		SocialTest.handle(PacketHandler.SERVER_FRIENDS_CHAT, SocialTest.payload(""));
		assertEquals(0, op(3612));
	}

	@Test
	void clanSettingsRecordsReachTheSettingsInCountOrder() {
		// key 9, count 0: the name record (type 12: string, int)
		SocialTest.handle(PacketHandler.SERVER_CLAN_SETTINGS, SocialTest.payload(9L, (short) 0, 12, "Knights", new byte[4], 0));
		// The same settings object is read after each packet, so the later updates must change it
		// in place.
		WriteBuffer settings = WorldMapAreaImpl.sharedCache;
		assertEquals("Knights", settings.text);
		// count 2 skips one: dropped; count 1 is applied
		SocialTest.handle(PacketHandler.SERVER_CLAN_SETTINGS, SocialTest.payload(9L, (short) 2, 12, "Late", new byte[4], 0));
		assertEquals("Knights", settings.text);
		SocialTest.handle(PacketHandler.SERVER_CLAN_SETTINGS, SocialTest.payload(9L, (short) 1, 12, "Squires", new byte[4], 0));
		assertEquals("Squires", settings.text);
	}

	@Test
	void aClanMemberListsMenuSendsTheMemberActions() throws IOException {
		InterfaceTest.serveSample(this.temp.resolve("in").toFile(), this.temp.resolve("served").toFile());
		// A fresh writer, so that only the packets sent by the menu choices below are polled.
		client.connection = new PacketWriter();
		// channel 0: Yan (no rank, -1) and Zed (rank 3)
		SocialTest.handle(PacketHandler.SERVER_CLAN_CHANNEL, SocialTest.payload(0, 77L, 5L, 1, 255, "Yan", (short) 1, 0xff, new byte[4], 1, 255, "Zed", (short) 9, 3, new byte[4], 0));
		Widget2 list = MenuActionTest.component(MenuActionTest.BUTTON_ID);
		// The content type makes the list component show clan members, so its menu holds their
		// actions.
		list.contentType = client.CLAN_MEMBERS_CONTENT_TYPE * -917521871;
		try {
			MenuActionTest.choose(0);
			// Each menu choice sends one packet, which is polled and compared as hex.
			assertEquals("12 08 00 00 00 00 59 61 6e 00", SocialTest.hex((ObjectPool) client.connection.packets.pollFirst()));
			MenuActionTest.choose(1);
			assertEquals("00 07 00 00 00 59 61 6e 00", SocialTest.hex((ObjectPool) client.connection.packets.pollFirst()));
		} finally {
			// Restores the menu and component state that MenuActionTest changed.
			new MenuActionTest().reset();
		}
	}
}
