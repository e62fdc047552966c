/*
 * Instances start empty and hold plain fields with no logic beyond isActive. isActive stays false
 * until definition is assigned, whatever the other fields hold.
 */
package unnamed;

/**
 * A non-player character in the scene: its type (definition), fine position (128 per tile; x
 * read * 447826103, y read * 577677539), overhead text with its remaining cycles (read
 * * 243955711), and the movement and idle sequence ids copied from its type.
 */
public class Npc extends Actor {

	Model definition;
	int x;
	int y;

	String overheadText;
	int overheadTimer;

	int idleSequence;
	int turnLeftSequence;
	int turnRightSequence;
	int walkSequence;
	int walkBackSequence;
	int walkLeftSequence;
	int walkRightSequence;
	int runSequence;
	int runBackSequence;
	int runLeftSequence;
	int runRightSequence;
	int crawlSequence;
	int crawlBackSequence;
	int crawlLeftSequence;
	int crawlRightSequence;
	int idleRotateLeftSequence;
	int idleRotateRightSequence;

	Npc() {
	}

	/** In the scene once its type is known. */
	boolean isActive(int guard) {
		// The guard argument is not used.
		return this.definition != null;
	}
}
