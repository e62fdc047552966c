/*
 * Stand-in for the injected host's API: the hooks through which the client reports events to
 * the host and lets it veto drawing or replace input events. No host runs here.
 */
package net.runelite.api.hooks;

import java.awt.event.MouseWheelEvent;

public interface Callbacks {

	/** Hands an event object to the host's subscribers. */
	void post(Object event);

	/** Asks the host whether an entity (player, npc, actor) is drawn; true lets drawing proceed. */
	boolean draw(Object entity, boolean drawingUI);

	/** Gives the host a wheel event first; the returned event (maybe consumed) is used after. */
	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);
}
