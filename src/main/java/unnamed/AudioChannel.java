/*
 * Drives PCM output from a timer thread. process mixes 256-frame blocks from the attached PcmMixer
 * into samples and hands each one to pushSamples until the device holds capacity frames. The
 * protected hooks (setupFormat, openLine, getPlaybackPosition, pushSamples, closeLine, drainLine)
 * are where a device player does its work, and every alias below routes to one of them. process
 * returns at once while samples is null, and the base setupFormat leaves it null, so a bare
 * AudioChannel writes nothing. setStream, process, shutdown and close all synchronise on the
 * player, so the stream cannot change in the middle of a block.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Base of the PCM output players. It keeps the shared output settings, the 256-frame sample
 * block and the buffer sizes, and tops up the device from its stream each time the sound thread
 * calls process. The device hooks do nothing here: a player built from this class is the silent
 * player handed out when no device could be opened; PcmPlayer overrides them for a real line.
 */
public class AudioChannel {

	/**
	 * Two interleaved channels when true.
	 */
	static boolean stereo;
	/**
	 * Runs the sound mixer every 10 ms once a player has been created.
	 */
	static ScheduledExecutorService scheduler;
	/**
	 * One block of 256 frames (512 ints when stereo), filled from the stream.
	 */
	int[] samples;
	/**
	 * Frames to keep queued in the device, stored multiplied by -5502801 (read back with
	 * -839102897).
	 */
	int capacity;
	/**
	 * Device buffer size in frames, stored multiplied by 366924117 (read back with -1116036099).
	 */
	int bufferSize;
	PcmMixer stream;
	/**
	 * After a device failure, the time (ms) before which no reopen is tried; 0 when open.
	 */
	long retryTime;

	public AudioChannel() {
	}

	/**
	 * Prepares the output format and byte buffer.
	 */
	final void init(int check) {
		this.setupFormat(check);
	}

	/**
	 * Opens the device with room for bufferSize frames.
	 */
	final void open(int bufferSize, int check) throws javax.sound.sampled.LineUnavailableException {
		this.openLine(bufferSize, check);
	}

	public final synchronized void setStream(PcmMixer stream) {
		this.stream = stream;
	}

	/**
	 * Keeps the device fed: while fewer than capacity frames are queued, mixes one more block of
	 * 256 frames from the stream (silence without one) and writes it. A device error closes the
	 * line and retries the open two seconds later.
	 */
	public final synchronized void process(int check) {
		if (this.samples == null) {
			return;
		}

		long now = System.currentTimeMillis();

		try {
			// After a failure, calls return early until two seconds have passed and then reopen
			// with the stored buffer size; if the reopen throws, the catch below sets a new retry
			// time.
			if (this.retryTime != 0L) {
				if (now < this.retryTime) {
					return;
				}

				this.openLine(this.bufferSize * -1116036099, 742720329);
				this.retryTime = 0L;
			}

			// The base getPlaybackPosition returns capacity, which equals target, so the loop
			// never runs for the silent player.
			int queued = this.getPlaybackPosition(0);
			int target = this.capacity * -839102897;
			int blocks = 0;

			// The 64-block cap bounds one call to 64 × 256 = 16384 frames, even if the device
			// keeps reporting little queued.
			while (queued < target && blocks < 64) {
				// The block is cleared first, so that with no stream, silence is written rather
				// than the previous block.
				for (int i = 0; i < this.samples.length; ++i) {
					this.samples[i] = 0;
				}

				if (this.stream != null) {
					this.stream.mix(this.samples, 0, 256);
				}

				this.pushSamples();
				// The queued count is advanced locally by one block instead of being asked of the
				// device again.
				queued += 256;
				++blocks;
			}
		} catch (Exception e) {
			// Any exception closes the line; a failure at time 10000 means no reopen is tried
			// before 12000.
			this.closeLine(0);
			this.retryTime = now + 2000L;
		}
	}

	/**
	 * Keeps the device fed between the sound thread's passes: the long loops of the scene load
	 * and the minimap draw call it through TextAlignment.resetCallbacks.
	 */
	public final synchronized void shutdown(int guard) {
		this.process(guard);
	}

	/** Closes the device line and drops the stream. */
	public final synchronized void close() {
		this.closeLine(0);
		this.stream = null;
	}

	protected void setupFormat(int check) {
	}

	protected void openLine(int bufferSize, int check) throws javax.sound.sampled.LineUnavailableException {
	}

	/**
	 * The start, restart, write, release, flush and reinit variants all forward to the five core
	 * hooks, so a subclass that overrides those hooks covers them all.
	 */
	protected void startLine(int bufferSize) throws javax.sound.sampled.LineUnavailableException {
		this.openLine(bufferSize, 742720329);
	}

	protected void restartLine(int bufferSize) throws javax.sound.sampled.LineUnavailableException {
		this.openLine(bufferSize, 742720329);
	}

	/**
	 * Frames written to the device and not yet played.
	 */
	protected int getPlaybackPosition(int check) {
		return this.capacity * -839102897;
	}

	protected int getPlaybackOffset() {
		return this.getPlaybackPosition(0);
	}

	/**
	 * Writes the current sample block to the device.
	 */
	protected void pushSamples() {
	}

	protected void writeSamples() {
		this.pushSamples();
	}

	protected void sendSamples() {
		this.pushSamples();
	}

	protected void flushSamples() {
		this.pushSamples();
	}

	protected void closeLine(int check) {
	}

	protected void releaseLine() {
		this.closeLine(0);
	}

	protected void stopLine() {
		this.closeLine(0);
	}

	/**
	 * Drops what is queued in the device.
	 */
	protected void drainLine(int check) {
	}

	protected void flushLine() {
		this.drainLine(0);
	}

	protected void flushOutput() {
		this.drainLine(0);
	}

	protected void reinitBuffer() {
		this.setupFormat(0);
	}

	protected void reinitFormat() {
		this.setupFormat(0);
	}

	protected void reinitFormatAlt() {
		this.setupFormat(0);
	}

	protected void resetFormat() {
		this.setupFormat(0);
	}
}
