/*
 * Clamps a requested music level into 0..255 and saves it to preferences. It then stores it, with
 * a multiplier, in ClientController.sceneFlag, and passes it straight to the loader when a loader
 * exists.
 */
package unnamed;

/**
 * The music volume, 0..255, set by the options script (AnimationFrames case 2). The playing
 * song and a song request still waiting (client.musicCycle) take the new level at once.
 */
public class PrimaryLevelControl {

	static int level = 255;

	static void setLevel(int level, int guard) {
		PrimaryLevelControl.level = Math.min(Math.max(level, 0), 255);
		ClientContext.preferences.setPrimaryLevel(PrimaryLevelControl.level, 0);
		ClientController.sceneFlag = PrimaryLevelControl.level * 128066483;
		if (ClientController.loader != null) {
			ClientController.loader.setVolumeRaw(PrimaryLevelControl.level, 0);
		}
	}
}
