/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api;

/** A friends-chat rank as the raw value that the client keeps; one instance per value. */
public final class FriendsChatRank {

	private static final java.util.Map<Integer, FriendsChatRank> RANKS = new java.util.HashMap<Integer, FriendsChatRank>();

	private final int value;

	private FriendsChatRank(int value) {
		this.value = value;
	}

	/**
	 * In this stub any value gets a rank, created on the first request and reused after that.
	 * RuneLite's FriendsChatRank is an enum with a fixed set of named ranks.
	 */
	public static synchronized FriendsChatRank valueOf(int value) {
		FriendsChatRank rank = RANKS.get(value);
		if (rank == null) {
			rank = new FriendsChatRank(value);
			RANKS.put(value, rank);
		}
		return rank;
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return "FriendsChatRank(" + this.value + ")";
	}
}
