/*
 * Keeps one shared Scene, made when the class loads, and queues script events on
 * client.pendingEvents.
 */
package unnamed;

/**
 * Holds the world scene drawn into the viewport, and queues widget script events.
 */
public class RenderBuffer {

	static Scene scene = new Scene();

	/** Queues the script event behind those already waiting in client.pendingEvents. */
	static void dispatch(OutgoingPacket event, int guard) {
		client.pendingEvents.pushFirst(event);
	}
}
