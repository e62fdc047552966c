/*
 * Posts a standalone notice event through the client holder; it carries no data beyond the event
 * type.
 */
package unnamed;

/**
 * Notice shown when a player tries to put their own name on one of their lists.
 */
public class MessageBox {

	MessageBox() {
	}

	static final void showError(byte guard) {
		ClientHolder.postEvent(ClientEvent.NOTICE_STANDALONE, -383062820);
	}
}
