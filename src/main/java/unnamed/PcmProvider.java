/*
 * Declares several ways to make an audio channel; the implementing class decides what each variant
 * returns.
 */
package unnamed;

/**
 * Makes the audio channel that sound is mixed into (DefaultPcmPlayerProvider makes PcmPlayers).
 */
public interface PcmProvider {

	AudioChannel createPlayer();

	AudioChannel createPlayerSafe(byte guard);

	AudioChannel createPlayerStereo();

	AudioChannel createPlayerMono();

	AudioChannel createPlayerDefault();

	AudioChannel createPlayerShared();
}
