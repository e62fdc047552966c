/*
 * Describes an NPC type, its movement animations and its flags, and resolves a type with
 * transforms to the type that a varbit or varp value currently picks. Types come from the shared
 * cache by id. transform reads the variable on every call, so its answer follows the current game
 * state; transforms must be set before it is called.
 */
package unnamed;

/**
 * The type of a non-player character (Npc.definition): its animation sequences, whether it shows
 * on the minimap, whether it is active at all, and the types it turns into. A type with
 * transforms is a front for one of them, chosen by a varbit or a varp: the value indexes
 * transforms, and the last entry is the fallback for a value out of range. Types are kept in
 * cache by id by the code that loads them.
 */
public class Model {

	/** Loaded types by id. */
	static PageCache cache = new PageCache(64);

	/** Type ids picked by the varbit or varp value; the last entry is the fallback; -1 is none. */
	int[] transforms;

	/** The varbit that picks the transform, or -1. */
	int transformVarbit = -1;

	/** The varp that picks the transform when no varbit is set, or -1. */
	int transformVarp = -1;

	/**
	 * Animation sequence ids for standing, turning, walking, running and crawling in each
	 * direction; -1 for none. Kept plainly; WorldMapIdentifier.copyFields hands them to the NPC.
	 */
	int idleSequence = -1;
	int turnLeftSequence = -1;
	int turnRightSequence = -1;
	int walkSequence = -1;
	int walkBackSequence = -1;
	int walkLeftSequence = -1;
	int walkRightSequence = -1;
	int runSequence = -1;
	int runBackSequence = -1;
	int runLeftSequence = -1;
	int runRightSequence = -1;
	int crawlSequence = -1;
	int crawlBackSequence = -1;
	int crawlLeftSequence = -1;
	int crawlRightSequence = -1;
	int idleRotateLeftSequence = -1;
	int idleRotateRightSequence = -1;

	boolean minimapVisible = true;

	boolean enabled = true;

	Model() {
	}

	/** A loaded type, or null. */
	static Model get(int id) {
		return (Model) cache.get((long) id);
	}

	/**
	 * The type this one stands for now, or null when the chosen id is -1 or not loaded.
	 */
	final Model transform(int guard) {
		int state = -1;
		if (this.transformVarbit != -1) {
			// A varbit takes priority over the varp; with neither set the value stays -1, which
			// picks the fallback.
			state = SecureRandomLoader.unpackFlags(this.transformVarbit, -1316720395);
		} else if (this.transformVarp != -1) {
			state = SoundLookupTables.varps[this.transformVarp];
		}

		int id;
		// Only values below length - 1 index directly: with transforms {10, 11, 12}, value 1 gives
		// 11, while values 5 and -1 give 12.
		if (state >= 0 && state < this.transforms.length - 1) {
			id = this.transforms[state];
		} else {
			id = this.transforms[this.transforms.length - 1];
		}

		// A type that is not in the cache also gives null.
		return id == -1 ? null : get(id);
	}
}
