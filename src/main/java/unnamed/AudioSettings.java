/*
 * Keeps three shared AudioSettings instances and two static helpers. One feeds an archive file to
 * the sprite parser. The other checks a sample rate and stores it, the stereo flag and the sample
 * count in static fields of other classes.
 */
package unnamed;

public class AudioSettings {
	
	static final AudioSettings SECOND_INSTANCE;
	static final AudioSettings FIRST_INSTANCE;
	static final AudioSettings DEFAULT_INSTANCE = new AudioSettings();
	public static final int SAMPLE_BLOCK = 38;
	
	static {
		FIRST_INSTANCE = new AudioSettings();
		SECOND_INSTANCE = new AudioSettings();
	}
	
	/**
	 * When the archive has no file for id this returns false, or throws IllegalStateException if
	 * check is not the expected constant. Otherwise it parses the bytes as sprite data and returns
	 * true.
	 */
	public static boolean loadArchive(Archive archive, int id, int check) {
		try {
			byte[] bytes = archive.getFile(id, 896000466);
			if (bytes == null) {
				if (check != 1714134370) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				SpriteLoader.parseSpriteData(bytes);
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "md.n(" + ')');
		}
	}
	
	/**
	 * Accepts rates from 8000 to 48000 inclusive: 44100 is stored, while 7999 or 48001 reach the
	 * IllegalArgumentException. Each stored value is multiplied by a fixed constant before it is
	 * written.
	 */
	public static final void setSampleRate(int sampleRate, boolean first, int numSamples, int numChannels) {
		try {
			if (sampleRate >= 8000) {
				if (numChannels == -596096162) {
					throw new IllegalStateException();
				}

				if (sampleRate <= 48000) {
					SettingsApplier.status = 750822587 * sampleRate;
					AudioChannel.stereo = first;
					AudioFilter.size = numSamples * 1218750715;
					return;
				}
			}

			throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "md.a(" + ')');
		}
	}
	
	AudioSettings() {
	}
	
}
