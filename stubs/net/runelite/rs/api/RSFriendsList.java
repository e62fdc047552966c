package net.runelite.rs.api;

public interface RSFriendsList extends net.runelite.api.FriendContainer {
}
