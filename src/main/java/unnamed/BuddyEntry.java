/*
 * Keeps a buddy entry's world, flags and rank as encoded integers for the RSBuddy interface.
 * setWorldAndFlags stores world and flags multiplied by constants. All world readers except
 * getWorldNegated multiply by one shared constant, and the boolean ones test that product above
 * zero. getWorld delegates to getWorldId. Try-wrapped methods rethrow failures through
 * ErrorUtil.wrapException with a short tag.
 */
package unnamed;

import net.runelite.rs.api.RSBuddy;

public class BuddyEntry extends User implements RSBuddy
{
	// Integer fields are stored multiplied by fixed keys and decoded on read
	public int flags;
	public int rank;
	public int world = 403217983;
	static final int DEFAULT_SLOT = 37;

	public boolean hasWorld()
	{
		return this.world * 931114561 > 0;
	}
	
	@Override
	public int getWorldNegated()
	{
		// Uses a different multiplier from the other world readers, so it does not return the
		// value getWorldId gives.
		return -1870032146 * world;
	}
	
	@Override
	public int getWorldId(byte dummy)
	{
		try
		{
			return 931114561 * this.world;
		}
		catch (RuntimeException ex)
		{
			throw ErrorUtil.wrapException(ex, "oa.an(" + ')');
		}
	}

	BuddyEntry()
	{
	}

	@Override
	public boolean isWorldSet()
	{
		return this.world * 931114561 > 0;
	}

	@Override
	public int getWorldCode()
	{
		return 931114561 * this.world;
	}

	@Override
	public int getWorldKey()
	{
		return 931114561 * this.world;
	}

	/**
	 * The third parameter is ignored.
	 */
	void setWorldAndFlags(int world, int flags, int unused)
	{
		try
		{
			this.world = world * -403217983;
			this.flags = -801801849 * flags;
		}
		catch (RuntimeException ex)
		{
			throw ErrorUtil.wrapException(ex, "oa.ab(" + ')');
		}
	}

	@Override
	public boolean isWorldPositive()
	{
		return this.world * 931114561 > 0;
	}

	@Override
	public boolean checkWorldState(int guard)
	{
		try
		{
			boolean result;
			// With no world the result is false; otherwise a guard of 1218264385 or less throws
			// IllegalStateException, which the catch wraps.
			if (this.world * 931114561 > 0)
			{
				// the guard value must exceed the expected threshold
				if (guard > 1218264385)
				{
					result = true;
				}
				else
				{
					result = true;
					throw new IllegalStateException();
				}
			}
			else
			{
				result = false;
			}

			return result;
		}
		catch (RuntimeException ex)
		{
			throw ErrorUtil.wrapException(ex, "oa.am(" + ')');
		}
	}

	@Override
	public boolean isWorldActive()
	{
		return this.world * 931114561 > 0;
	}

	public int getRSRank()
	{
		// Nothing in this class writes rank.
		return this.rank * -235745213;
	}

	@Override
	public int getWorld() {
		// The byte argument is not read by getWorldId.
		return getWorldId((byte) -56);
	}

}
