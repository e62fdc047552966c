/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when an actor's animation changes. */
public final class AnimationChanged {

	private final Object actor;

	public AnimationChanged(Object actor) {
		this.actor = actor;
	}

	public Object getActor() {
		return this.actor;
	}
}
