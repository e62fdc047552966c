/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when an interface has been opened into a component; carries the interface id. */
public final class WidgetLoaded {

	private final int groupId;

	public WidgetLoaded(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return this.groupId;
	}
}
