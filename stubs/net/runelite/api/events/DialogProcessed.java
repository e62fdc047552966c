/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted when the client answers a dialog: the component id and the value sent with it. */
public final class DialogProcessed {

	private final int componentId;
	private final int value;

	public DialogProcessed(int componentId, int value) {
		this.componentId = componentId;
		this.value = value;
	}

	public int getComponentId() {
		return this.componentId;
	}

	public int getValue() {
		return this.value;
	}
}
