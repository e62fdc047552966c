/*
 * Mixes a MIDI stream's active voices in fixed control ticks. render splits each request at tick
 * boundaries, gives every voice one control update at the start of a tick, and then plays or skips
 * the voice's stream for the rest of the slice. Fading voices play through releaseMixer, which is
 * mixed first in each slice. Also stores the viewport rectangle that the scene is drawn into.
 */
package unnamed;

/**
 * The voice mixer of a MidiPcmStream. activeNodes holds the sounding notes (MusicPatchNodes) in
 * the order they started; each has its own stream (patchRef). Output is made in control ticks of
 * 1/100 s: at the start of each tick every voice is updated once through the owner's renderVoice
 * (envelopes, pitch, volume ramp, or the final fade when the voice ends), and within the tick the
 * voice streams just play. Streams of ended voices that are still fading are handed to
 * releaseMixer, which plays them out.
 * <p>
 * The static updateViewport is viewport state that the files keep under this name.
 */
public class Mixer extends PcmStream {

	final MidiPcmStream owner;

	final NodeDeque activeNodes = new NodeDeque();

	final PcmMixer releaseMixer = new PcmMixer();

	/** Frames left in the current control tick; 0 starts a new tick. */
	int tickLeft;

	Mixer(MidiPcmStream owner) {
		this.owner = owner;
	}

	/**
	 * Stores the viewport rectangle that the scene is drawn into (client.viewportX, viewportY,
	 * viewportWidth, viewportHeight, in their encoded form). The flag and the guard are not read.
	 */
	static final void updateViewport(int x, int y, int width, int height, boolean changed, int guard) {
		client.viewportX = x * -1481856949;
		client.viewportY = y * -717038475;
		client.viewportWidth = width * 773837209;
		client.viewportHeight = height * -1737583197;
	}

	@Override
	protected PcmStream getMixer() {
		return this.releaseMixer;
	}

	@Override
	protected void fillBuffer(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void skipSamples(int count) {
		this.render(null, 0, count);
	}

	/** Plays length frames into buffer from offset; with a null buffer everything only advances. */
	void render(int[] buffer, int offset, int length) {
		// Frames per tick are SettingsApplier.status divided by 100, for example 22050 gives 220;
		// a result of 0 or less falls back to 256.
		int tick = SettingsApplier.status * 335675507 / 100;
		if (tick <= 0) {
			tick = 256;
		}

		while (length > 0) {
			// tickLeft is kept between calls, so a tick begun in one call continues in the next
			// without a second control update.
			boolean tickStart = this.tickLeft <= 0;
			if (tickStart) {
				this.tickLeft = tick;
			}
			// Slices never cross a tick boundary: 500 frames with 120 left in a tick of 220 give
			// slices of 120, 220 and 160.
			int count = Math.min(length, this.tickLeft);

			if (buffer != null) {
				this.releaseMixer.mix(buffer, offset, count);
			} else {
				this.releaseMixer.advance(count);
			}

			for (MusicPatchNode node = (MusicPatchNode) this.activeNodes.head(); node != null; node = (MusicPatchNode) this.activeNodes.nextNode()) {
				// Voices the owner reports done are neither updated nor played.
				if (this.owner.isVoiceDone(node, 1287702671)) {
					continue;
				}
				// When the control update returns true, the stream is not played for this slice.
				if (tickStart && this.owner.renderVoice(node, buffer, offset, count, -834801053)) {
					continue;
				}
				if (buffer != null) {
					node.patchRef.fillBuffer(buffer, offset, count);
				} else {
					node.patchRef.skip(count);
				}
			}

			// When tickLeft reaches 0, the next slice starts a new tick.
			this.tickLeft -= count;
			offset += count;
			length -= count;
		}
	}
}
