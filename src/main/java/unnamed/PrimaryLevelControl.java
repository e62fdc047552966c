package unnamed;

/**
 * The music volume, 0..255, set by the options script (AnimationFrames case 2).
 */
public class PrimaryLevelControl {

	static int level = 255;

	static void setLevel(int level, int guard) {
		PrimaryLevelControl.level = Math.min(Math.max(level, 0), 255);
		ClientContext.preferences.setPrimaryLevel(PrimaryLevelControl.level, 0);
	}
}
