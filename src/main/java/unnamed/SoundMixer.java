package unnamed;

/**
 * The task the audio scheduler runs every 10 ms: it keeps each registered player's device fed.
 * ObjectSound.createAudioPlayer puts players in the two slots.
 */
public class SoundMixer implements Runnable {
	volatile AudioChannel[] players = new AudioChannel[2];

	SoundMixer() {
	}

	@Override
	public void run() {
		for (int i = 0; i < 2; ++i) {
			AudioChannel player = this.players[i];
			if (player != null) {
				player.process(0);
			}
		}
	}
}
