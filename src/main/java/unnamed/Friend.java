/*
 * Orders friend-list entries. Friends on the player's current world come first, then friends with
 * a nonzero world value, then members, then high-priority entries, with a flags value breaking
 * ties. Each interface compare method casts its argument to Friend and delegates to
 * compareFriends, which adds guard checks on its check argument and wraps runtime failures.
 * compareFriendsDirect, compareFriendsPlain and compareFriendsSimple apply the same order without
 * either. All of them read the shared client.currentWorld, so a result can change whenever that
 * value changes.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.rs.api.RSFriend;

public class Friend extends BuddyEntry implements RSFriend, Nameable
{

	/** The friend's current name, or null when none is set. */
	@Override
	public String getName()
	{
		return this.username == null ? null : this.username.getName();
	}

	/**
	 * Tie-breaker after membership: an entry with this set sorts before one without.
	 */
	boolean highPriority;

	/**
	 * Decides the order right after the world checks; a set value sorts ahead of an unset one.
	 */
	boolean members;

	@Override
	public int compareObject(Object other)
	{
		// The cast is outside any try, so a non-Friend argument throws an unwrapped
		// ClassCastException here.
		return this.compareFriends((Friend)other, -1457562480);
	}

	// Friends on the current world sort first, then other online friends,
	// then members, then high priority, then by the flags value.
	// check is an integrity guard; callers always pass a value below -677717204.
	int compareFriends(Friend other, int check)
	{
		try
		{
			// Each side multiplies its stored field by its own fixed constant before comparing, so
			// a world matches the current one only when both products agree. Example: if this
			// friend is on the current world and the other is not, the result is -1. Swapping the
			// operands skips this block, reaches the next one and returns 1, so the order stays
			// antisymmetric.
			if (this.world * 931114561 == client.currentWorld * 986258055)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (986258055 * client.currentWorld != 931114561 * other.world)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (931114561 * other.world == client.currentWorld * 986258055)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (client.currentWorld * 986258055 != this.world * 931114561)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// A nonzero world product sorts ahead of a zero one. For example, this side nonzero
			// against a zero other gives -1, and the mirror block below gives 1.
			if (this.world * 931114561 != 0)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (0 == other.world * 931114561)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (other.world * 931114561 != 0)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (0 == this.world * 931114561)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Reached only when the world checks tie, so membership decides next.
			if (this.members)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (!other.members)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!this.members)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (other.members)
				{
					return 1;
				}
			}

			if (this.highPriority)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				if (!other.highPriority)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if (!this.highPriority && other.highPriority)
			{
				if (check >= -677717204)
				{
					throw new IllegalStateException();
				}

				return 1;
			}
			else
			{
				// By now both world products are zero or both are nonzero, because a mixed pair
				// returned earlier. Nonzero pairs sort ascending by scaled flags and zero pairs
				// sort descending.
				if (931114561 * this.world != 0)
				{
					if (check >= -677717204)
					{
						throw new IllegalStateException();
					}

					// Returns a difference rather than -1/0/1, so callers should use only its
					// sign; equal flags give 0.
					return 143588407 * this.flags - 143588407 * other.flags;
				}
				else
				{
					return 143588407 * other.flags - 143588407 * this.flags;
				}
			}
		}
		catch (RuntimeException e)
		{
			// Any runtime failure is rethrown wrapped with a tag for this method. This includes
			// the guard's IllegalStateException and a NullPointerException from a null other.
			throw ErrorUtil.wrapException(e, "ol.f(" + ')');
		}
	}

	@Override
	public int compareWithFlag(Node other, int check)
	{
		try
		{
			// Here the cast sits inside the try, so a non-Friend node is wrapped with this
			// method's tag before it reaches the caller.
			return this.compareFriends((Friend)other, -862600548);
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "ol.w(" + ')');
		}
	}

	@Override
	public int compareTo(Object other)
	{
		try
		{
			return this.compareFriends((Friend)other, -1263388841);
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "ol.compareTo(" + ')');
		}
	}

	/**
	 * Package-private, so instances are created only from within this package.
	 */
	Friend()
	{
	}

	@Override
	public int compareToFriend(Object other)
	{
		return this.compareFriends((Friend)other, -1982393344);
	}

	/**
	 * Same ordering as compareFriends, but with no guard checks or exception wrapping; a null
	 * argument throws NullPointerException directly.
	 */
	int compareFriendsDirect(Friend other)
	{
		if (this.world * 931114561 == client.currentWorld * 986258055 && 986258055 * client.currentWorld != 931114561 * other.world)
		{
			return -1;
		}

		if (931114561 * other.world == client.currentWorld * 986258055 && client.currentWorld * 986258055 != this.world * 931114561)
		{
			return 1;
		}

		if (this.world * 931114561 != 0 && 0 == other.world * 931114561)
		{
			return -1;
		}

		if (other.world * 931114561 != 0 && 0 == this.world * 931114561)
		{
			return 1;
		}

		if (this.members && !other.members)
		{
			return -1;
		}

		if (!this.members && other.members)
		{
			return 1;
		}

		if (this.highPriority && !other.highPriority)
		{
			return -1;
		}

		if (!this.highPriority && other.highPriority)
		{
			return 1;
		}

		if (931114561 * this.world != 0)
		{
			return 143588407 * this.flags - 143588407 * other.flags;
		}

		return 143588407 * other.flags - 143588407 * this.flags;
	}

	/**
	 * Repeats compareFriendsDirect step for step, so any change to the ordering has to be made in
	 * all four comparison bodies.
	 */
	int compareFriendsPlain(Friend other)
	{
		if (this.world * 931114561 == client.currentWorld * 986258055 && 986258055 * client.currentWorld != 931114561 * other.world)
		{
			return -1;
		}

		if (931114561 * other.world == client.currentWorld * 986258055 && client.currentWorld * 986258055 != this.world * 931114561)
		{
			return 1;
		}

		if (this.world * 931114561 != 0 && 0 == other.world * 931114561)
		{
			return -1;
		}

		if (other.world * 931114561 != 0 && 0 == this.world * 931114561)
		{
			return 1;
		}

		if (this.members && !other.members)
		{
			return -1;
		}

		if (!this.members && other.members)
		{
			return 1;
		}

		if (this.highPriority && !other.highPriority)
		{
			return -1;
		}

		if (!this.highPriority && other.highPriority)
		{
			return 1;
		}

		if (931114561 * this.world != 0)
		{
			return 143588407 * this.flags - 143588407 * other.flags;
		}

		return 143588407 * other.flags - 143588407 * this.flags;
	}

	/**
	 * Third unguarded copy of the ordering; for any two non-null Friends its result matches
	 * compareFriends.
	 */
	int compareFriendsSimple(Friend other)
	{
		if (this.world * 931114561 == client.currentWorld * 986258055 && 986258055 * client.currentWorld != 931114561 * other.world)
		{
			return -1;
		}

		if (931114561 * other.world == client.currentWorld * 986258055 && client.currentWorld * 986258055 != this.world * 931114561)
		{
			return 1;
		}

		if (this.world * 931114561 != 0 && 0 == other.world * 931114561)
		{
			return -1;
		}

		if (other.world * 931114561 != 0 && 0 == this.world * 931114561)
		{
			return 1;
		}

		if (this.members && !other.members)
		{
			return -1;
		}

		if (!this.members && other.members)
		{
			return 1;
		}

		if (this.highPriority && !other.highPriority)
		{
			return -1;
		}

		if (!this.highPriority && other.highPriority)
		{
			return 1;
		}

		if (931114561 * this.world != 0)
		{
			return 143588407 * this.flags - 143588407 * other.flags;
		}

		return 143588407 * other.flags - 143588407 * this.flags;
	}

	@Override
	public int compareWithObject(Object other)
	{
		// Like the other interface adapters, this passes a check value below the guard threshold,
		// so the guards in compareFriends never fire.
		return this.compareFriends((Friend)other, -887116965);
	}

	@Override
	public int compareNode(Node other)
	{
		return this.compareFriends((Friend)other, -1561517644);
	}

	@Override
	public int compareToNode(Node other)
	{
		return this.compareFriends((Friend)other, -1613423488);
	}

	@Override
	public int compareWithNode(Node other)
	{
		return this.compareFriends((Friend)other, -1041503732);
	}
}
