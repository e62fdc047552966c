/*
 * Reads the music volume from the settings. When playback can start, it hands the archive and the
 * track to SettingsApplier and then locks the current track.
 */
package unnamed;

/**
 * Plays a short music track over the current one (script opcode 3202). While it plays the
 * current track is locked (client.targetLocked), so SpriteMask.updateClientTarget only records a
 * new track instead of switching to it.
 */
public class CameraControl {

	/** The archive that holds the short tracks; set when the archives are opened. */
	static Archive archive;

	CameraControl() throws Throwable {
		throw new Error();
	}

	/**
	 * Starts track trackId from the archive at the music volume. Nothing plays when the music
	 * volume is 0, the track is -1 or the archive is not open yet. The second value from the
	 * script is not used here.
	 */
	static void update(int trackId, int extra, byte guard) {
		int volume = ClientContext.settings.getValue(-941822902);
		// All three checks must pass; otherwise nothing starts and the lock is left as it was.
		if (trackId != -1 && volume != 0 && archive != null) {
			SettingsApplier.applySettings(1, archive, trackId, 0, volume, false, 2064487710);
			// The lock is set only after playback is requested, so a skipped track leaves music
			// switching unchanged.
			client.targetLocked = true;
		}
	}
}
