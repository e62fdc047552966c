/*
 * Two static switches; setDebugFlag writes muted and ignores its guard.
 */
package unnamed;

/**
 * Client-wide switches. extendedIndices makes player and npc indices in updates 24 bits wide
 * instead of 16. muted is the mute switch that scripts set through condition 7463.
 */
public class ClientFlags {
	static boolean extendedIndices;
	static boolean muted;

	static void setDebugFlag(boolean value, int guard) {
		muted = value;
	}
}
