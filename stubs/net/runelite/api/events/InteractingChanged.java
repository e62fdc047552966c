/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when an actor starts or stops interacting with another. */
public final class InteractingChanged {

	private final Object actor;

	public InteractingChanged(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return this.actor;
	}
}
