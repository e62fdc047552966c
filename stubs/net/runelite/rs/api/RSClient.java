/*
 * Stand-in for the injected host's API: the host's view of the client, with only the methods
 * that the client's files call through (RSClient) casts.
 */
package net.runelite.rs.api;

import net.runelite.api.clan.ClanRank;
import net.runelite.api.hooks.Callbacks;

public interface RSClient {

	Callbacks getCallbacks();

	boolean isUnlockedFps();

	int getRSGameState();

	/** Frame interval in nanoseconds for the uncapped frame rate; 0 for none. */
	long getUnlockedFpsTarget();

	void setWorldCount(int count);

	int getWorldCount();

	/** Installs the world list (an array of the client's world entries). */
	void setWorldList(Object[] worlds);

	void sortWorldList(int primaryKey, boolean primaryAscending, int secondaryKey, boolean secondaryAscending);

	void promptCredentials(boolean clearPassword);

	RSFriendSystem getFriendManager();

	ClanRank getClanRankFromRs(int rank);

	boolean shouldRenderLoginScreenFire();

	RSNodeHashTable getWidgetFlags();
}
