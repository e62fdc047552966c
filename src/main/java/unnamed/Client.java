/*
 * Supplies a clipboard and a single shared event sink that forwards non-null events to
 * client.pendingEvents.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Services that the text-input focus asks for: the clipboard and the queue that runs widget
 * script events.
 */
public class Client {

	/** Used when no system clipboard can be had (for example without a display). */
	static final Clipboard localClipboard = new Clipboard("client");

	static final Client events = new Client();

	Client() {
	}

	/** The system clipboard, or a clipboard private to the client when there is none. */
	static Clipboard getClipboard(byte guard) {
		// A headless run skips the Toolkit call altogether, and a RuntimeException from
		// getSystemClipboard also falls through to the local clipboard.
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				return Toolkit.getDefaultToolkit().getSystemClipboard();
			} catch (RuntimeException e) {
			}
		}
		return localClipboard;
	}

	/** The queue that widget script events are sent to. */
	static Client getConnection(int guard) {
		return events;
	}

	/** Queues a widget script event behind those already waiting in client.pendingEvents. */
	void send(OutgoingPacket event) {
		// A null event is dropped without error.
		if (event != null) {
			client.pendingEvents.pushFirst(event);
		}
	}
}
