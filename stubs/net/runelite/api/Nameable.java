/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api;

public interface Nameable {
	String getName();
}
