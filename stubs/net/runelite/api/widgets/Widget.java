/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.widgets;

public interface Widget {
	int getId();

	int getIndex();

	int getClickMask();
}
