/*
 * Chat member that caches two lazily computed tri-state answers. rank2 records whether the
 * username is on GameState.mapStyle.friendList, and chatRank whether it is on
 * GameState.mapStyle.ignoreList. Both start as TextUtil2.unset, and the boolean getters fill them
 * from the list on first use, then return the cached yes or no without asking again. The reset and
 * clear methods put a field back to unset so the next getter looks it up anew, while the sync and
 * refresh methods recompute it at once.
 */
package unnamed;

import net.runelite.api.FriendsChatRank;
import net.runelite.rs.api.RSClanMate;

public class FriendsChatMember extends BuddyEntry implements RSClanMate {

	static boolean dirtyFlag;

	/**
	 * TextUtil2.yes or no for friend-list membership, or unset when not yet looked up.
	 */
	TextUtil2 rank2;

	/**
	 * The same tri-state for ignore-list membership.
	 */
	TextUtil2 chatRank;

	void resetRank() {
		this.rank2 = TextUtil2.unset;
	}

	void resetRankWith(int arg0) {
		try {
			this.rank2 = TextUtil2.unset;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.f(").append(')').toString());
		}
	}

	/**
	 * Sets rank2 from friendList. A guard of -1 or below throws IllegalStateException when the
	 * user is present.
	 */
	void updateRank(byte guard) {
		try {
			if (GameState.mapStyle.friendList.containsUser(this.username, (short) 180)) {
				if (guard <= -1) {
					throw new IllegalStateException();
				}
				this.rank2 = TextUtil2.yes;
			} else {
				this.rank2 = TextUtil2.no;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.s(").append(')').toString());
		}
	}

	FriendsChatMember() {
		this.rank2 = TextUtil2.unset;
		this.chatRank = TextUtil2.unset;
	}

	void clearChatRankAt(byte unused) {
		try {
			this.chatRank = TextUtil2.unset;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.n(").append(')').toString());
		}
	}

	/**
	 * Only the first call after a reset queries ignoreList. Later calls return the cached answer
	 * even if the list has changed since, until a clear, reset or refresh method runs.
	 */
	public final boolean isChatMember() {
		if (TextUtil2.unset == this.chatRank) {
			this.updateChatRank((byte) 17);
		}

		return TextUtil2.yes == this.chatRank;
	}

	void updateChatRank(byte unused) {
		try {
			this.chatRank = GameState.mapStyle.ignoreList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.b(").append(')').toString());
		}
	}

	void clearRank() {
		this.rank2 = TextUtil2.unset;
	}

	void refreshChatRank() {
		this.chatRank = GameState.mapStyle.ignoreList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	/**
	 * Same result as isChatMember. A guard at or above 1512696477 throws IllegalStateException
	 * when a lookup is needed or when the answer is yes.
	 */
	public final boolean checkChatRank(int guard) {
		try {
			if (TextUtil2.unset == this.chatRank) {
				if (guard >= 1512696477) {
					throw new IllegalStateException();
				}
				this.updateChatRank((byte) -67);
			}

			if (TextUtil2.yes == this.chatRank) {
				if (guard >= 1512696477) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.r(").append(')').toString());
		}
	}

	/**
	 * Friend-list counterpart of isChatMember; isRankSetB and isRankSetC behave identically.
	 */
	public final boolean isRankSetA() {
		if (this.rank2 == TextUtil2.unset) {
			this.updateRank((byte) 11);
		}

		return this.rank2 == TextUtil2.yes;
	}

	public final boolean isRankSetB() {
		if (this.rank2 == TextUtil2.unset) {
			this.updateRank((byte) 12);
		}

		return this.rank2 == TextUtil2.yes;
	}

	public final boolean isRankSetC() {
		if (this.rank2 == TextUtil2.unset) {
			this.updateRank((byte) 17);
		}

		return this.rank2 == TextUtil2.yes;
	}

	void syncRank() {
		this.rank2 = GameState.mapStyle.friendList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	void syncRankAlt() {
		this.rank2 = GameState.mapStyle.friendList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	void syncChatRankB() {
		this.chatRank = GameState.mapStyle.ignoreList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	void resetChatRank() {
		this.chatRank = TextUtil2.unset;
	}

	/**
	 * isChatRankSetA through isChatRankSetD all behave like isChatMember.
	 */
	public final boolean isChatRankSetA() {
		if (TextUtil2.unset == this.chatRank) {
			this.updateChatRank((byte) 31);
		}

		return TextUtil2.yes == this.chatRank;
	}

	public final boolean isChatRankSetB() {
		if (TextUtil2.unset == this.chatRank) {
			this.updateChatRank((byte) 23);
		}

		return TextUtil2.yes == this.chatRank;
	}

	public final boolean isChatRankSetC() {
		if (TextUtil2.unset == this.chatRank) {
			this.updateChatRank((byte) -3);
		}

		return TextUtil2.yes == this.chatRank;
	}

	void clearChatRank() {
		this.chatRank = TextUtil2.unset;
	}

	public final boolean isChatRankSetD() {
		if (TextUtil2.unset == this.chatRank) {
			this.updateChatRank((byte) 95);
		}

		return TextUtil2.yes == this.chatRank;
	}

	/**
	 * Same result as isRankSetA. guard 8 throws IllegalStateException when a lookup is needed or
	 * when the answer is yes.
	 */
	public final boolean isRankSetChecked(byte guard) {
		try {
			if (this.rank2 == TextUtil2.unset) {
				if (guard == 8) {
					throw new IllegalStateException();
				}
				this.updateRank((byte) 16);
			}

			if (this.rank2 == TextUtil2.yes) {
				if (guard == 8) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("og.v(").append(')').toString());
		}
	}

	void refreshChatRankB() {
		this.chatRank = GameState.mapStyle.ignoreList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	void refreshChatRankC() {
		this.chatRank = GameState.mapStyle.ignoreList.containsUser(this.username, (short) 180) ? TextUtil2.yes : TextUtil2.no;
	}

	void resetRankB() {
		this.rank2 = TextUtil2.unset;
	}

	/**
	 * Converts the value from getRSRank through FriendsChatRank.valueOf.
	 */
	public FriendsChatRank getRank() {
		return FriendsChatRank.valueOf(getRSRank());
	}

}
