/*
 * Clamps a requested level into 0..127 and saves it to preferences; unlike the music level,
 * nothing else is updated.
 */
package unnamed;

/**
 * The sound-effect volume, 0..127, set by the options script (AnimationFrames case 3).
 */
public class SecondaryLevelControl {

	static int level = 127;

	static void setLevel(int level, int guard) {
		SecondaryLevelControl.level = Math.min(Math.max(level, 0), 127);
		ClientContext.preferences.setSecondaryLevel(SecondaryLevelControl.level, 0);
	}
}
