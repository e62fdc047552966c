/*
 * Drives the client's social code with server packets built here and checks the friend list,
 * ignore list, clan channel and chat history, along with the packets the client queues when a name
 * is added. payload assembles packet bodies from typed fields, handle passes them to PacketHandler
 * with the body length, and names and lastMessage read the results back. session logs the social
 * system in fresh and empties the outgoing connection and the message list before each test. reset
 * clears the world, clan channel 0 and the local player afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.events.FriendAdded;
import net.runelite.api.hooks.PassThroughCallbacks;
import standin.CacheWriter;
import standin.SampleChat;

/** Friends, ignores and chat: the server's list packets, adding names, the chat text coder. */
class SocialTest {

	@TempDir
	Path temp;

	@BeforeEach
	void session() {
		// Fresh social state and an empty outgoing queue, so the packets polled below come only
		// from this test.
		client.socialLogin();
		client.connection.clear();
		client.connection.cipher = null;
		ConfigTable.messages.clear();
		// The client's world is 3, in encoded form, so Carol on world 3 sorts first.
		client.currentWorld = encode(3, 986258055);
	}

	@AfterEach
	void reset() {
		client.connection.clear();
		client.currentWorld = 0;
		client.clanChannels[0] = null;
		RequestHeaders.localPlayer = null;
	}

	/** The stored form of value for a field read back * multiplier. */
	static int encode(int value, int multiplier) {
		// Multiplies by the inverse of the multiplier modulo 2^32, so that stored * multiplier,
		// with int overflow, gives value back; for example encode(3, m) * m == 3. The multiplier
		// must be odd, because an even one has no inverse and modInverse throws
		// ArithmeticException.
		return value * BigInteger.valueOf(multiplier & 0xffffffffL).modInverse(BigInteger.ONE.shiftLeft(32)).intValue();
	}

	/** Builds a payload: Integer = 1 byte, Short = 2, Long = 8, String = zero-ended, byte[] as is. */
	static Buffer payload(Object... fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object field : fields) {
			if (field instanceof Integer) {
				// write(int) keeps only the low 8 bits, so an Integer field must lie in 0..255 to
				// mean itself.
				out.write((Integer) field);
			} else if (field instanceof Short) {
				// High byte first.
				out.write((Short) field >> 8);
				out.write((Short) field);
			} else if (field instanceof Long) {
				// Eight bytes, most significant first.
				for (int shift = 56; shift >= 0; shift -= 8) {
					out.write((int) ((Long) field >> shift));
				}
			} else if (field instanceof String) {
				// ISO-8859-1 gives one byte per character, and the 0 after it ends the string.
				byte[] text = ((String) field).getBytes(StandardCharsets.ISO_8859_1);
				out.write(text, 0, text.length);
				out.write(0);
			} else {
				// Any other field must be a byte[]; other types fail this cast.
				byte[] bytes = (byte[]) field;
				out.write(bytes, 0, bytes.length);
			}
		}
		byte[] bytes = out.toByteArray();
		// One spare byte at the end; handle passes data.length - 1, which is the body length
		// without it.
		Buffer buffer = new Buffer(bytes.length + 1);
		System.arraycopy(bytes, 0, buffer.data, 0, bytes.length);
		return buffer;
	}

	static void handle(int opcode, Buffer packet) {
		PacketHandler.handlePacket(opcode, packet, packet.data.length - 1);
	}

	static String names(TileObjectBuilder list) {
		StringBuilder out = new StringBuilder();
		// Entries are read in list position order, 0 to getCount - 1, and joined with commas.
		for (int i = 0; i < list.getCount(0); ++i) {
			out.append(i == 0 ? "" : ",").append(list.getEntry(i).getName((byte) 0));
		}
		return out.toString();
	}

	static String lastMessage() {
		return ConfigTable.messages.isEmpty() ? null : ((ConfigTable.Message) ConfigTable.messages.getFirst()).text;
	}

	/** A friend record as SERVER_FRIEND_LIST carries it. */
	static Object[] friend(String name, int world, int rank, int flags) {
		// An online record (world above 0) carries four more fields after the flags, beginning
		// with the world name; an offline record ends after one empty string.
		if (world > 0) {
			return new Object[] { 0, name, "", (short) world, rank, flags, "World " + world, 0, "", "" };
		}
		return new Object[] { 0, name, "", (short) world, rank, flags, "" };
	}

	static Object[] join(Object[]... parts) {
		int n = 0;
		for (Object[] part : parts) {
			n += part.length;
		}
		Object[] all = new Object[n];
		n = 0;
		for (Object[] part : parts) {
			System.arraycopy(part, 0, all, n, part.length);
			n += part.length;
		}
		return all;
	}

	@Test
	void friendListPacketIsAppliedSortedAndNoticesWaitFiveSeconds() {
		// Alice is offline, Bob is on world 5 with rank 2, and Carol is on world 3 with rank 1.
		// With the client on world 3, Carol leads, online Bob comes next and offline Alice is
		// last.
		handle(PacketHandler.SERVER_FRIEND_LIST, payload(join(friend("Alice", 0, 0, 0), friend("Bob", 5, 2, 2), friend("Carol", 3, 1, 0))));

		FriendsListManager list = GameState.mapStyle.friendList;
		// the list's own order: the client's world first, then online, then offline
		assertEquals("Carol,Bob,Alice", names(list));
		assertTrue(GameState.mapStyle.isStateReadyShort((short) 0));
		assertTrue(GameState.mapStyle.isFriendOnline(new DisplayName("bob"), (byte) 0));
		assertEquals(2, ((Friend) list.getUser(new DisplayName("Bob"), (byte) 0)).getRSRank());

		// the sort script ops' chain: online first, then by name
		list.dispatch(new FlagComparator(true), 0);
		list.dispatch(new BooleanEventA(true), 0);
		list.sortByOrder(0);
		assertEquals("Bob,Carol,Alice", names(list));

		// Bob logs out: the notice waits until it is five seconds old
		handle(PacketHandler.SERVER_FRIEND_LIST, payload(friend("Bob", 0, 2, 2)));
		BinaryUtil notice = (BinaryUtil) list.friends.takeLast();
		assertNotNull(notice);
		ConfigTable.messages.clear();
		// The notice is under five seconds old, so this cycle posts nothing.
		client.socialCycle();
		assertNull(lastMessage());
		// lastSeen is set, in stored form, to the server time in seconds minus 6. That is past the
		// five second wait, so the next cycle posts the notice.
		notice.lastSeen = (int) (TextureLoader.getServerTime(-1867500284) / 1000L - 6L) * -851732465;
		client.socialCycle();
		assertEquals("Bob has logged out.", lastMessage());
		assertNull(list.friends.takeLast());
	}

	@Test
	void ignoreListPacketFillsTheIgnoreList() {
		// Two ignore entries; the list keeps them in packet order, and a lookup by the name 7
		// matches.
		handle(PacketHandler.SERVER_IGNORE_LIST, payload(0, new byte[] { 0, 0, 0, 42, 0, 0, 0, 0, 0, 0, 0, 0 }, 0, new byte[] { 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0 }));
		assertEquals("42,7", names(GameState.mapStyle.ignoreList));
		assertTrue(GameState.mapStyle.isIgnore(new DisplayName("7"), (byte) 0));
	}

	@Test
	void addingANameSendsItsPacketAndRefusesTheOwnName() {
		// The client is started only when no instance exists, so a client started by another test
		// is reused.
		if (ClientHolder.client == null) {
			client.start(false);
		}
		// PassThroughCallbacks keeps the last posted event, so the FriendAdded event can be read
		// back.
		PassThroughCallbacks host = new PassThroughCallbacks();
		client.setCallbacks(host);
		Player me = new Player();
		me.username = new DisplayName("Alice", ScriptFlags.defaultFlags);
		// The local player's name is the one the own-name refusal compares against.
		RequestHeaders.localPlayer = me;

		GameState.mapStyle.addFriend("Dave");
		assertEquals("Dave", ((FriendAdded) host.getLastEvent()).getName());
		ObjectPool packet = (ObjectPool) client.connection.packets.pollFirst();
		assertEquals(ObjectTemplate.stringTemplate, packet.type);
		assertEquals("18 05 44 61 76 65 00", hex(packet));

		GameState.mapStyle.addIgnore("Eve");
		packet = (ObjectPool) client.connection.packets.pollFirst();
		assertEquals(ObjectTemplate.addIgnore, packet.type);
		assertEquals("19 04 45 76 65 00", hex(packet));

		// the own name, written otherwise, is refused with a notice and sends nothing
		GameState.mapStyle.addFriend(" alice");
		assertNull(client.connection.packets.pollFirst());
		assertEquals("You can't add yourself to your own list.", lastMessage());
	}

	/**
	 * Only the first length() bytes count; each is masked to 0..255 and printed as two lower-case
	 * hex digits.
	 */
	static String hex(ObjectPool packet) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < packet.length(); ++i) {
			out.append(i == 0 ? "" : " ").append(String.format("%02x", packet.buffer.data[i] & 0xff));
		}
		return out.toString();
	}

	@Test
	void chatTextGoesOutAndComesBackThroughTheCachesCoder() throws IOException {
		File in = this.temp.resolve("in").toFile();
		File served = this.temp.resolve("served").toFile();
		SampleChat.write(in);
		CacheWriter.write(in, served, 1, 0);
		// loadChatCodes reads the chat coding table from the sample archive and reports success;
		// after that, the text coder in use is the TextDecompressor instance itself.
		assertTrue(client.loadChatCodes(new ServedArchive(served, SampleChat.ARCHIVE)));
		assertTrue(StringEncoder.cipherStream == TextDecompressor.instance);

		String text = "Hello world, caf\u00e9 \u20ac5? zq";
		ObjectPool packet = ChatMessageBuilder.buildStyledPublicMessage(0, text, CacheConfig.DEFAULT, 0);
		byte[] bytes = packet.buffer.data;
		assertEquals(ObjectTemplate.chatMessage.opcode, bytes[0]);
		// Byte 1 gives the size of everything after the opcode byte and the size byte.
		assertEquals(packet.length() - 2, bytes[1] & 0xff);
		assertEquals(0, bytes[2]);
		Buffer coded = new Buffer(bytes);
		// Offset 5, in stored form. The byte there is the character count, and readString decodes
		// the coded text that follows it.
		coded.offset = 5 * 1441360663;
		assertEquals(text.length(), coded.data[5]);
		// the coder packs the text: fewer bytes than characters
		assertTrue(packet.length() - 6 < text.length());
		assertEquals(text, IntLongVar.readString(coded, (byte) 0));

		// chat in: a player's message (colour, effect and text as sent) through the packet
		// handling into the history
		byte[] codedText = new byte[packet.length() - 3];
		System.arraycopy(bytes, 3, codedText, 0, codedText.length);
		handle(PacketHandler.SERVER_CHAT_MESSAGE, payload("Bob", 2, codedText));
		ConfigTable.Message message = (ConfigTable.Message) ConfigTable.messages.getFirst();
		assertEquals("Bob", message.sender);
		assertEquals(2, message.type);
		assertEquals(text, message.text);
	}

	@Test
	void clanChannelUpdatesApplyInStampOrder() {
		// channel 0, key 77, stamp 5: add Zed (world 9, rank 3) and Yan (world 1)
		handle(PacketHandler.SERVER_CLAN_CHANNEL, payload(0, 77L, 5L, 1, 255, "Zed", (short) 9, 3, new byte[4], 1, 255, "Yan", (short) 1, 0, new byte[4], 0));
		ClanChannelSink channel = client.clanChannels[0];
		assertEquals(2, channel.getMemberCount(0));
		ClanChannelMember zed = (ClanChannelMember) channel.members.get(0);
		assertEquals("Zed", zed.username.getName());
		// world is stored encoded; multiplying it back gives 9.
		assertEquals(9, zed.world * 1827219617);
		assertEquals(3, zed.rank);

		// stamp 6 removes member 0; the same list again (stamp 6 seen) is dropped
		Buffer remove = payload(0, 77L, 6L, 3, 0, 0, 255, 0);
		handle(PacketHandler.SERVER_CLAN_CHANNEL, remove);
		// Rewound to offset 0 so that the identical packet is read again. Its stamp has already
		// been applied, so the count stays at 1 instead of falling to 0.
		remove.offset = 0;
		handle(PacketHandler.SERVER_CLAN_CHANNEL, remove);
		assertEquals(1, channel.getMemberCount(0));
		assertEquals("Yan", ((ClanChannelMember) channel.members.get(0)).username.getName());
	}
}
