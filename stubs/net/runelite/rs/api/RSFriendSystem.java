package net.runelite.rs.api;

import net.runelite.api.FriendContainer;

public interface RSFriendSystem {
	FriendContainer getFriendContainer();
	RSIgnoreList getIgnoreContainer();
	boolean isFriended(RSUsername username, boolean strict);
	void addFriend(String name);
	void addIgnore(String name);
	void removeFriend(String name);
	void removeIgnore(String name);
}
