/*
 * Lets a mixer pull samples from a tree of streams. Each pass the mixer calls update on a child,
 * which either adds samples into the shared int buffer or only moves the stream's position forward
 * when it is inactive. Every caller-facing method forwards to a second name, and many extra names
 * forward to those, so a subclass works by overriding one name from either set; left alone, the
 * base forms yield no children, a count of 0 and no samples.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;

/**
 * A source of PCM samples that can be linked into a mixer's stream queue. A mixer calls update
 * on each child per pass: mix adds length samples into buffer from offset, advance skips that many
 * samples without output. firstStream/nextStream walk a stream's own children.
 * <p>
 * The subclasses name these methods two ways (PcmMixer: firstStream, nextStream, pendingCount, mix,
 * advance and copies; MidiPcmStream: getMixer, getSubStream, getLoopCount, fillBuffer, skipSamples
 * and copies). The first names are the ones callers use; each delegates to the second, whose
 * base forms give an empty stream, so a subclass overrides whichever set it names.
 */
public abstract class PcmStream extends LinkedNode implements RSPcmStream {

	/** While false the stream is advanced instead of mixed. */
	volatile boolean active = true;

	protected PcmStream() {
	}

	/** Mixes this stream into the buffer, or only advances it while inactive. */
	final void update(int[] buffer, int offset, int length) {
		// active is volatile, so a change made on another thread is seen on the next pass; while
		// it is false, advance keeps the stream's position moving with no output.
		if (this.active) {
			this.mix(buffer, offset, length);
		} else {
			this.advance(length);
		}
	}

	protected PcmStream firstStream() {
		// Returns null unless a subclass overrides firstStream or getMixer.
		return this.getMixer();
	}

	protected PcmStream nextStream() {
		return this.getSubStream();
	}

	protected int pendingCount() {
		return this.getLoopCount();
	}

	public void mix(int[] buffer, int offset, int length) {
		// Adds nothing unless fillBuffer or mix is overridden, since the base fillBuffer is empty.
		this.fillBuffer(buffer, offset, length);
	}

	public void advance(int samples) {
		this.skipSamples(samples);
	}

	// Copies named by PcmMixer.

	protected PcmStream nextChildStream() {
		return this.nextStream();
	}

	protected PcmStream firstStreamAlt() {
		return this.firstStream();
	}

	protected PcmStream nextStreamAlt() {
		return this.nextStream();
	}

	protected PcmStream nextStreamBuffer() {
		return this.nextStream();
	}

	protected PcmStream nextStreamSecond() {
		return this.nextStream();
	}

	protected int queuedCount() {
		return this.pendingCount();
	}

	protected int activeCount() {
		return this.pendingCount();
	}

	protected int bufferedCount() {
		return this.pendingCount();
	}

	public void mixSamples(int[] buffer, int offset, int length) {
		this.mix(buffer, offset, length);
	}

	public void advanceBy(int samples) {
		this.advance(samples);
	}

	public void advanceSamples(int samples) {
		this.advance(samples);
	}

	// Names used by MidiPcmStream; the base forms are an empty stream.

	protected PcmStream getMixer() {
		return null;
	}

	protected PcmStream getSubStream() {
		return null;
	}

	protected PcmStream getSubStreamB() {
		// Like the other forms that call back into the caller-facing names, this must not be
		// called from an override of firstStream, or the two would recurse without end.
		return this.firstStream();
	}

	protected PcmStream getNextStream() {
		return this.nextStream();
	}

	protected PcmStream getPrevStream() {
		return null;
	}

	protected PcmStream getParentStream() {
		return null;
	}

	protected PcmStream getChildStream() {
		return this.nextStream();
	}

	protected int getLoopCount() {
		return 0;
	}

	protected int getSampleCount() {
		return this.pendingCount();
	}

	protected int getTickCount() {
		return this.pendingCount();
	}

	protected int getFrameCount() {
		return this.pendingCount();
	}

	protected void fillBuffer(int[] buffer, int offset, int length) {
	}

	protected void fillBufferFast(int[] buffer, int offset, int length) {
		// Forwards to mix, so an override of mix must not call this or it loops.
		this.mix(buffer, offset, length);
	}

	protected void skipSamples(int count) {
	}

	protected void skip(int count) {
		// skip and skipFast end in skipSamples, which does nothing here.
		this.skipSamples(count);
	}

	protected void skipFast(int count) {
		this.skip(count);
	}
}
