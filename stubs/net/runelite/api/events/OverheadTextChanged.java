/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when an actor's overhead text changes. */
public final class OverheadTextChanged {

	private final Object actor;

	public OverheadTextChanged(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return this.actor;
	}
}
