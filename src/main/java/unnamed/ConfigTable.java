/*
 * Keeps a bounded, newest-first chat history behind one lock, and turns incoming player chat
 * packets into entries of it. Both report and receiveChat build a Message and hand it to add, the
 * only shown code that changes the list. receiveChat also fills in the colour, effect and arrival
 * cycle. For public chat it updates the matching visible player's overhead text. The static
 * current instance is separate from the history and only carries the game name.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Two unrelated things under one name, as the callers use them:
 * <ul>
 *     <li>the game the client runs as ({@link #current}): its name keys the files in the cache
 *     directory (the preferences file that ClientMenu.saveCache writes and ValueEntry.loadArchive
 *     reads, and the saved client variables of VarcStore);</li>
 *     <li>the chat message history: {@link #report} adds one message (BufferSize.reportEvent and
 *     through it ClientHolder.postEvent and the friend notices).</li>
 * </ul>
 */
public class ConfigTable {

	/** The most messages kept; adding one more drops the oldest. */
	static final int HISTORY_SIZE = 100;

	/** The game the client runs as. */
	static ConfigTable current = new ConfigTable("game");

	/** Messages, newest first. */
	static final LinkedList messages = new LinkedList();

	/** The game's name, as the cache files are named after it. */
	final String name;

	ConfigTable(String name) {
		this.name = name;
	}

	/**
	 * Adds a chat message: its type (callers pass 0 for a game message, 5 for a friend's login
	 * notice, 30 from the friends list), sender, text and prefix (null when it has none).
	 */
	static void report(int type, String sender, String text, String prefix, byte guard) {
		// Any runtime failure while building or adding the message is rethrown wrapped with the
		// method name, so the caller sees where it came from.
		try {
			add(new Message(type, sender, text, prefix));
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigTable.report(" + ')');
		}
	}

	static void add(Message message) {
		// Adding and trimming happen under one lock on the list, so code that also locks messages
		// never sees it above HISTORY_SIZE.
		synchronized (messages) {
			messages.addFirst(message);
			// Example: with 100 kept, the new message makes 101, and the loop drops the last one,
			// the oldest, leaving 100.
			while (messages.size() > HISTORY_SIZE) {
				messages.removeLast();
			}
		}
	}

	/**
	 * A chat message from a player (PacketHandler.SERVER_CHAT_MESSAGE): sender, chat type, colour
	 * and effect (the codes the sender's chat packet carries, ChatMessageBuilder), then the text
	 * through the chat text coder (IntLongVar.readString). The packet holds only this message, so
	 * a text cut off by its end stops there. A sender on the ignore list is dropped; any other
	 * message joins the history with its colour and effect, and a public message (type 2) from a
	 * player in view becomes that player's overhead text as the player update's chat block sets it
	 * (HitSplatDefinition.applyUpdate).
	 */
	static void receiveChat(Buffer packet) {
		// The fields are read in packet order (sender, type, colour, effect, text); reordering
		// these reads would misparse everything after them.
		String sender = packet.readString(0);
		int type = packet.readUnsignedByte(953878016);
		int colour = packet.readUnsignedByte(953878016);
		int effect = packet.readUnsignedByte(953878016);
		String text = IntLongVar.readString(packet, (byte) 0);
		DisplayName name = new DisplayName(sender, ScriptFlags.defaultFlags);
		// With no friend system set, the ignore test is skipped and the message is kept; an
		// ignored sender returns before anything is added or shown.
		if (GameState.mapStyle != null && GameState.mapStyle.isIgnore(name, (byte) 0)) {
			return;
		}
		Message message = new Message(type, sender, text, null);
		message.colour = colour;
		message.effect = effect;
		message.cycle = client.gameCycle * -2058959797;
		add(message);
		// The type test sits in the loop condition, so for any type but 2 no player is scanned.
		// The match uses DisplayName.equals, which compares normalised forms.
		for (int i = 0; type == 2 && i < -1794629455 * PlayerSync.playerCount; ++i) {
			Player player = client.players[PlayerSync.playerIndices[i]];
			if (player != null && name.equals(player.username)) {
				player.overheadText = BaseFont.cleanText(text);
				((Actor) player).overheadTextChanged(-1);
				player.overheadTextColor = 929305521 * colour;
				player.overheadTextEffect = 1756910457 * effect;
				player.overheadTextCycle = 1163767658;
			}
		}
	}

	/** One chat message. */
	static final class Message {

		final int type;
		final String sender;
		final String text;
		final String prefix;
		/** The colour and effect codes (BaseFont.drawEffectText), and the cycle it came in. */
		int colour;
		int effect;
		int cycle;

		Message(int type, String sender, String text, String prefix) {
			this.type = type;
			// A null sender or text becomes an empty string, so readers need no null check; prefix
			// keeps null to mean no prefix.
			this.sender = sender == null ? "" : sender;
			this.text = text == null ? "" : text;
			this.prefix = prefix;
		}
	}
}
