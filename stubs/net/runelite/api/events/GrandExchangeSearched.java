/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.events;

/** Posted before the client's own item search; a subscriber that consumes it replaces that search. */
public final class GrandExchangeSearched {

	private boolean consumed;

	public void consume() {
		this.consumed = true;
	}

	public boolean isConsumed() {
		return this.consumed;
	}
}
