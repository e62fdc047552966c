/*
 * Stand-in for the injected host's API: declares only the members that the client's files
 * call or override.
 */
package net.runelite.api.clan;

/** A clan rank as the raw value that the client keeps. */
public final class ClanRank {

	private final int rank;

	public ClanRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return this.rank;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClanRank && ((ClanRank) o).rank == this.rank;
	}

	@Override
	public int hashCode() {
		return this.rank;
	}

	@Override
	public String toString() {
		return "ClanRank(" + this.rank + ")";
	}
}
