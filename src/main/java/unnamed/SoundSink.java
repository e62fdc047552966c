/*
 * Turns archive entries into RawSound samples on demand and keeps them per id in two maps, one for
 * each archive. Each getter checks its map first, then the budget, and only then decodes; it
 * stores the result and charges one unit of budget. notifyInterfaceLoaded is separate and posts a
 * WidgetLoaded event to the host.
 */
package unnamed;

import java.util.HashMap;

import net.runelite.api.events.WidgetLoaded;
import net.runelite.rs.api.RSClient;

/**
 * Source of the samples that music patches play (MusicPatch.loadSamples): synthesized sound
 * effects from one archive and Vorbis-coded music samples from another, each held in group id,
 * file 0. Decoded samples are kept, so each is built once.
 *
 * budget, when not null, is a one-element counter of the samples that may still be built during
 * this call (MidiPcmStream passes its positive limit). When it is used up, a sample not built yet
 * gives null and the caller retries on a later call; samples already kept are always returned.
 */
public class SoundSink {

	final Archive effects;
	final Archive music;
	final HashMap effectSamples = new HashMap();
	final HashMap musicSamples = new HashMap();

	SoundSink(Archive effects, Archive music) {
		this.effects = effects;
		this.music = music;
	}

	RawSound getEffectSample(int id, int[] budget, int guard) {
		try {
			Integer key = Integer.valueOf(id);
			RawSound sound = (RawSound) this.effectSamples.get(key);
			if (sound != null) {
				return sound;
			}

			// The map check comes first, so a spent budget blocks only new decoding and never
			// samples already kept.
			if (budget != null && budget[0] <= 0) {
				return null;
			}

			SoundEffectLoader effect = SoundEffectLoader.load(this.effects, id, 0);
			// A missing effect is not stored, so a later call tries the archive again.
			if (effect == null) {
				return null;
			}

			sound = effect.toRawSound();
			// Only a successful build is charged. With a budget of {2}, two new samples leave it
			// at 0, and the third new one returns null.
			this.effectSamples.put(key, sound);
			if (budget != null) {
				--budget[0];
			}

			return sound;
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped with the method name.
			throw ErrorUtil.wrapException(e, "SoundSink.getEffectSample(" + ')');
		}
	}

	RawSound getMusicSample(int id, int[] budget, int guard) {
		try {
			Integer key = Integer.valueOf(id);
			RawSound sound = (RawSound) this.musicSamples.get(key);
			if (sound != null) {
				return sound;
			}

			if (budget != null && budget[0] <= 0) {
				return null;
			}

			// No music sample archive: such a sample never comes.
			byte[] data = this.music == null ? null : this.music.getFile(id, 0, (byte) 1);
			// A missing file is not cached either, so it is looked up again on the next call.
			if (data == null) {
				return null;
			}

			// The whole Vorbis decode runs here on the calling thread before the sample is stored.
			sound = new VorbisStream(data).toRawSound();
			this.musicSamples.put(key, sound);
			if (budget != null) {
				--budget[0];
			}

			return sound;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "SoundSink.getMusicSample(" + ')');
		}
	}

	/**
	 * Tells the host that interface groupId has been opened (GameMode.openInterfaceForPlayer).
	 */
	static void notifyInterfaceLoaded(int groupId, byte guard) {
		if (ClientHolder.client != null) {
			((RSClient) ClientHolder.client).getCallbacks().post(new WidgetLoaded(groupId));
		}
	}
}
