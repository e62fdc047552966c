package unnamed;

import java.io.File;

import net.runelite.rs.api.RSPendingSpawn;

/**
 * Represents a pending spawn entry with a small
 * set of bit flags.
 */
public final class PendingSpawn extends LinkedNode implements RSPendingSpawn {

	int initialX;
	int zValue;
	int speed;
	int liftLevel;
	int direction;
	int pinchStart;
	int pinchHold;
	int fullDuration;
	int zoomCycle;
	int lookAtHeight;
	/**
	 * Bitmask of enabled flags. Each bit corresponds to
	 * a flag index from 0 to 4.
	 */
	int flags = -2055195021;
	int liftPotency = 0;
	int autoLift;
	/**
	 * Scene object change (ClickMarker.updateTarget): layer, plane, x, y read (in that order, as
	 * the scene's tag lookups take plane, x, y); previous tag index (object id, -1 for none), type,
	 * orientation written.
	 */
	int bitsW, bitsF, bitsV, bitsS, bitsZ, bitsI, bitsJ;
	/** The object that the change puts there (client.objectChangePacket): id (-1 removes), type, orientation. */
	int objectId, objectType, objectOrientation;
	/** Game cycles the change still lasts once applied; 0 keeps it (nothing to revert). */
	int cyclesLeft;
	/** Whether the change stands in the scene and collision map yet. */
	boolean applied;
	/** Whether updateTarget has recorded the object that stood there before (bitsZ, bitsI, bitsJ). */
	boolean recorded;
	static final int FLAG_LIMIT = 4;
	public static final int FLAG_CAPACITY = 1024;
	static CacheArchive sharedLoader;

	/**
	 * Constructs a new entry with default initial position.
	 */
	PendingSpawn() {
		initialX = 1815077079;
	}

	/**
	 * Sets the flags value.
	 *
	 * @param value  The new flag value.
	 * @param dummy Unused guard parameter.
	 */
	void setFlagValue(int value, int dummy) {
		try {
			// Stored in encoded form; the flag tests read it back through a different multiplier,
			// so set it only through these setters.
			flags = value * -1590317267;
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("ct.f(").append(')').toString());
		}
	}

	/**
	 * Tests if a specific flag is enabled.
	 * Returns true for invalid indices (out of range).
	 *
	 * @param index The flag index to test.
	 * @param dummy Guard parameter.
	 * @return true if the flag is enabled or index is invalid.
	 */
	boolean testFlag(int index, int dummy) {
		try {
			// Indices outside 0 to 4 return true, so an unknown flag reads as enabled. Example:
			// with bits 00101, index 0 is true, index 1 is false and index 7 is true.
			if (index >= 0) {
				if (dummy <= -1412584499) {
					throw new IllegalStateException();
				}
				if (index <= 4) {
					if (dummy <= -1412584499) {
						throw new IllegalStateException();
					}
					return (-854755163 * flags & 1 << index) != 0;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("ct.w(").append(')').toString());
		}
	}

	/**
	 * Sets the raw state value, updating all
	 * flags at once.
	 *
	 * @param state The new state value.
	 */
	void setFlagState(int state) {
		flags = state * -1590317267;
	}

	/**
	 * Updates an actor's animation sequence based on the
	 * given sequence ID and transition delay.
	 *
	 * Restarts the current sequence depending on its type,
	 * or replaces it if the new one has at least its priority.
	 *
	 * @param player      The player to update.
	 * @param sequenceId  The new sequence ID.
	 * @param transitionDelay The transition delay.
	 * @param dummy          Guard parameter.
	 */
	static void updateSequence(Player player, int sequenceId, int transitionDelay, byte dummy) {
		try {
			// Repeating the current sequence restarts it by type: type 1 resets frame, cycle,
			// delay and ticks; type 2 resets only ticks; other types leave it running.
			if (sequenceId == -1519553247 * player.sequence) {
				if (dummy == 1) {
					throw new IllegalStateException();
				}
				if (sequenceId != -1) {
					if (dummy == 1) {
						return;
					}
					int type = GroupTable.getSequence(sequenceId, 830180802).type * 527050943;
					if (type == 1) {
						if (dummy == 1) {
							throw new IllegalStateException();
						}
						player.sequenceFrame = 0;
						player.sequenceCycle = 0;
						player.sequenceDelay = transitionDelay * -1645061909;
						player.sequenceTicks = 0;
					}
					if (type == 2) {
						if (dummy == 1) {
							return;
						}
						player.sequenceTicks = 0;
					}
					return;
				}
			}
			// Passing -1 always falls through and clears the sequence, even when none is playing.
			if (sequenceId != -1) {
				if (dummy == 1) {
					throw new IllegalStateException();
				}
				// A new sequence replaces the current one only when its priority is equal or
				// higher; with no current sequence it always replaces.
				if (-1 != -1519553247 * player.sequence) {
					if (dummy == 1) {
						throw new IllegalStateException();
					}
					if (GroupTable.getSequence(sequenceId, -1720945470).priority * 1032909961 < GroupTable.getSequence(-1519553247 * player.sequence, -614395444).priority * 1032909961) {
						return;
					}
					if (dummy == 1) {
						throw new IllegalStateException();
					}
				}
			}
			player.sequence = -1046720799 * sequenceId;
			((Actor) player).animationChanged(-1);
			player.sequenceFrame = 0;
			player.sequenceCycle = 0;
			player.sequenceDelay = -1645061909 * transitionDelay;
			player.sequenceTicks = 0;
			player.sequenceStart = player.clientCycle * 1184776809;
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("ct.gr(").append(')').toString());
		}
	}

	/**
	 * Checks if a given flag is enabled by testing
	 * the corresponding bit in the flags field.
	 *
	 * @param index The flag index to test.
	 * @return true if the flag is enabled or index is invalid.
	 */
	boolean isFlagEnabled(int index) {
		// Same rule as testFlag, without the guard parameter.
		return index < 0 || index > 4 || (-854755163 * flags & 1 << index) != 0;
	}

	/**
	 * Sets the raw bit value, updating all
	 * flags at once.
	 *
	 * @param bits The new bit value.
	 */
	void setFlagBits(int bits) {
		flags = bits * -1590317267;
	}

	/**
	 * Checks if a flag is active by testing the
	 * corresponding bit in the flags field.
	 *
	 * @param index The flag index to test.
	 * @return true if the flag is active or index is invalid.
	 */
	boolean isFlagActive(int index) {
		return index < 0 || index > 4 || (-854755163 * flags & 1 << index) != 0;
	}

	/**
	 * Sets the cache file and verifies its existence.
	 *
	 * @param file  The cache file to use.
	 * @param dummy Unused guard parameter.
	 */
	public static void setCacheFile(File file, byte dummy) {
		try {
			FileHolder.directory = file;
			// The file is stored before the check, so a missing file still replaces it while ready
			// keeps its previous value.
			if (!FileHolder.directory.exists()) {
				throw new RuntimeException("");
			}
			FileHolder.ready = true;
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("ct.f(").append(')').toString());
		}
	}
}
