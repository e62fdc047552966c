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
		try {
			Message message = new Message(type, sender, text, prefix);
			synchronized (messages) {
				messages.addFirst(message);
				while (messages.size() > HISTORY_SIZE) {
					messages.removeLast();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ConfigTable.report(" + ')');
		}
	}

	/**
	 * A chat message from a player (PacketHandler.SERVER_CHAT_MESSAGE): sender, chat type, then the
	 * text through the chat text coder (IntLongVar.readString). A sender on the ignore list is
	 * dropped; any other message joins the history.
	 */
	static void receiveChat(Buffer packet) {
		String sender = packet.readString(0);
		int type = packet.readUnsignedByte(953878016);
		String text = IntLongVar.readString(packet, (byte) 0);
		if (GameState.mapStyle != null && GameState.mapStyle.isIgnore(new DisplayName(sender, ScriptFlags.defaultFlags), (byte) 0)) {
			return;
		}
		BufferSize.reportEvent(type, sender, text, 0);
	}

	/** One chat message. */
	static final class Message {

		final int type;
		final String sender;
		final String text;
		final String prefix;

		Message(int type, String sender, String text, String prefix) {
			this.type = type;
			this.sender = sender == null ? "" : sender;
			this.text = text == null ? "" : text;
			this.prefix = prefix;
		}
	}
}
