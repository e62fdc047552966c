/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when an actor's spot animation changes. */
public final class GraphicChanged {

	private final Object actor;

	public GraphicChanged(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return this.actor;
	}
}
