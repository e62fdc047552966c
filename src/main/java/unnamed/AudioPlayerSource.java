/*
 * A static slot that holds the factory supplying device audio players.
 */
package unnamed;

/**
 * The factory that ObjectSound.createAudioPlayer asks for a device player.
 */
public class AudioPlayerSource {

	static PcmProvider provider;
}
