/*
 * Mixes or skips a set of child PcmStreams in chunks, splitting each chunk at the sample where the
 * earliest TimedEvent is due. mix, mixSamples, advance, advanceBy and advanceSamples all run the
 * same loop: process the streams up to the due event, rebase every event time to the new position,
 * fire the head event, then retire it or requeue it by the delay it returns, until the chunk is
 * used up. The stream add and remove methods and these loops are synchronized on the mixer, so a
 * list change from another thread waits for a running loop to finish.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;
import net.runelite.rs.api.RSPcmStreamMixer;

/**
 * Sums its child streams into one output and fires TimedEvent nodes at exact sample positions within a
 * mix or advance call. nextEventTime holds the head event's time, or -1 when no event is queued.
 * Event times count from the point where sampleOffset was last zeroed.
 */
public class PcmMixer extends PcmStream implements RSPcmStreamMixer
{

	int sampleOffset;
	/**
	 * The insert scans keep this queue in ascending time order, so its head is the next event due.
	 */
	NodeDeque eventQueue;
	NodeDeque streamQueue;
	int nextEventTime;
	/**
	 * Walks forward from node past every event whose time is not later than added's, stopping at
	 * the first strictly later event or at the sentinel, and links added there with
	 * NodeDeque.linkAfter. The head time is then reread because added may have become the head;
	 * since the queue holds at least added, the head is a TimedEvent.
	 */
	void insertEvent(LinkedNode node, TimedEvent added)
{
		while (node != this.eventQueue.sentinel)
		{
		TimedEvent event = (TimedEvent) node;
				if (event.time > added.time) {
					break;
				}
				node = node.next;
	}
	NodeDeque.linkAfter(added, node);
	this.nextEventTime = ((TimedEvent) this.eventQueue.sentinel.next).time;
}
	/**
	 * Synchronized on the mixer, so a call from another thread waits until any running mix or
	 * advance call has finished.
	 */
	public final synchronized void addStream(PcmStream stream)
{
	this.streamQueue.pushLast(stream);
	}
	public final synchronized void disposeStream(PcmStream stream)
{
		stream.removeFromList();
	}
	/**
	 * This wrapper is not synchronized itself; it takes the mixer lock through addStream.
	 */
	public final void add(PcmStream stream)
{
	this.addStream(stream);
	}
	public final void remove(PcmStream stream)
{
	this.disposeStream(stream);
	}
	/**
	 * Rebases the queue onto the current position. With sampleOffset 100, an event at 150 moves to
	 * 50, and nextEventTime drops by the same 100. Nothing happens when sampleOffset is 0, so a
	 * second call in a row changes nothing.
	 */
	void shiftEventTimes()
{
		if (this.sampleOffset > 0)
		{
		TimedEvent event = (TimedEvent) this.eventQueue.peekHeadAdvance();

			while (event != null)
			{
				event.time -= this.sampleOffset;
				event = (TimedEvent) this.eventQueue.currentNext();
			}
		this.nextEventTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}
	void insertEventAt(LinkedNode node, TimedEvent added)
{
		while (node != this.eventQueue.sentinel)
		{
		TimedEvent event = (TimedEvent) node;
				if (event.time > added.time) {
					break;
				}
				node = node.next;
	}
	NodeDeque.linkAfter(added, node);
	this.nextEventTime = ((TimedEvent) this.eventQueue.sentinel.next).time;
}
	/**
	 * Unlinks and releases the event, then recomputes nextEventTime from the new head. When the
	 * head is the sentinel the queue is empty, and -1 tells the loops to stop splitting chunks.
	 */
	void retireEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	/**
	 * Calls advance on each child stream in queue order; this is the advance loops' counterpart of
	 * mixStreamsInto.
	 */
	void advanceStreams(int samples)
{
		for (PcmStream stream = (PcmStream) this.streamQueue.peekHeadAdvance(); stream != null; stream = (PcmStream) this.streamQueue.currentNext())
		{
			stream.advance(samples);
		}
	}
	/**
	 * Continues the streamQueue walk that firstStream begins with peekHeadAdvance, the same pair
	 * of calls the loops here use.
	 */
	@Override
	protected PcmStream nextStream()
{
	return (PcmStream) this.streamQueue.currentNext();
	}
	void insertEventSorted(LinkedNode node, TimedEvent added)
{
		while (node != this.eventQueue.sentinel)
		{
		TimedEvent event = (TimedEvent) node;
				if (event.time > added.time) {
					break;
				}
				node = node.next;
	}
	NodeDeque.linkAfter(added, node);
	this.nextEventTime = ((TimedEvent) this.eventQueue.sentinel.next).time;
}
	@Override
	protected int pendingCount()
{
	return 0;
	}
	@Override
	protected int queuedCount()
{
	return 0;
	}
	@Override
	public final synchronized void advance(int samples)
{
		// advance the streams up to each pending event, firing events as they come due
		for (; ; ) {
			// With no event queued, sampleOffset is left unchanged and only the streams move on.
			if (this.nextEventTime < 0) {
				this.advanceStreams(samples);
				break;
			}
			// The test is strictly less-than, so a chunk that ends exactly on the event still
			// fires it in this call. After that, samples is 0 and the loop ends.
			if (this.sampleOffset + samples < this.nextEventTime) {
				this.sampleOffset += samples;
				this.advanceStreams(samples);
				break;
			}
		// Samples left before the head event. For example, nextEventTime 100, sampleOffset 40 and
		// samples 256 give a step of 60, leaving 196 to handle after the event fires.
		int step = this.nextEventTime - this.sampleOffset;
			this.advanceStreams(step);
			samples -= step;
		this.sampleOffset += step;
			// After this call the head event's time and sampleOffset are both 0, so the delay
			// returned by fire counts from this exact sample.
			this.shiftEventTimes();
		TimedEvent event = (TimedEvent) this.eventQueue.peekHeadAdvance();
			synchronized (event) {
			// fire runs while holding both the mixer lock and the event lock. A negative result
			// ends the event; any other value is its delay in samples before it fires again.
			int delay = event.fire(this);
				if (delay < 0) {
				event.time = 0;
					this.retireEvent(event);
				} else {
					event.time = delay;
					// Requeues the event at time delay, scanning from the node after it. With
					// delay 50 and 196 samples left, and no earlier event queued, the next pass
					// processes 50 samples and fires it again.
					this.insertEventAt(event.next, event);
				}
			}
			if (samples == 0) {
				break;
			}
		}

	}
	@Override
	protected PcmStream nextChildStream()
{
	return (PcmStream) this.streamQueue.currentNext();
	}
	/**
	 * Passes the same buffer span to each child's update in queue order, so all children write
	 * into one shared output. A step of 0 still reaches every child, with length 0.
	 */
	void mixStreamsInto(int[] buffer, int offset, int length)
{
		for (PcmStream stream = (PcmStream) this.streamQueue.peekHeadAdvance(); stream != null; stream = (PcmStream) this.streamQueue.currentNext())
		{
			stream.update(buffer, offset, length);
		}
	}
	public final synchronized void releaseStream(PcmStream stream)
{
		stream.removeFromList();
	}
	void mixInto(int[] buffer, int offset, int length)
{
		for (PcmStream stream = (PcmStream) this.streamQueue.peekHeadAdvance(); stream != null; stream = (PcmStream) this.streamQueue.currentNext())
		{
			stream.update(buffer, offset, length);
		}
	}
	/**
	 * Performs the same rebase as shiftEventTimes.
	 */
	void rebaseEvents()
{
		if (this.sampleOffset > 0)
		{
		TimedEvent event = (TimedEvent) this.eventQueue.peekHeadAdvance();

			while (event != null)
			{
				event.time -= this.sampleOffset;
				event = (TimedEvent) this.eventQueue.currentNext();
			}
		this.nextEventTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}
	void normalizeEvents()
{
		if (this.sampleOffset > 0)
		{
		TimedEvent event = (TimedEvent) this.eventQueue.peekHeadAdvance();

			while (event != null)
			{
				event.time -= this.sampleOffset;
				event = (TimedEvent) this.eventQueue.currentNext();
			}
		this.nextEventTime -= this.sampleOffset;
			this.sampleOffset = 0;
		}
	}
	@Override
	public final synchronized void mix(int[] buffer, int offset, int length)
{
		for (; ; ) {
			if (this.nextEventTime < 0) {
				this.mixStreamsInto(buffer, offset, length);
				break;
			}

			if (this.sampleOffset + length < this.nextEventTime) {
				this.sampleOffset += length;
				this.mixStreamsInto(buffer, offset, length);
				break;
			}

			// Mixing differs from advance only in also moving offset, so the samples after the
			// event follow those before it in the buffer. With offset 0 and step 60, the rest is
			// written from index 60.
			int step = this.nextEventTime - this.sampleOffset;
			this.mixStreamsInto(buffer, offset, step);
			offset += step;
			length -= step;
			this.sampleOffset += step;
			this.shiftEventTimes();
			TimedEvent event = (TimedEvent) this.eventQueue
					.peekHeadAdvance();

			synchronized (event) {
				int delay = event.fire(this);
				if (delay < 0) {
					event.time = 0;
					this.retireEvent(event);
				} else {
					event.time = delay;
					this.insertEventAt(event.next, event);
				}
			}
			if (length == 0) {
				break;
			}
		}

	}
	void insertEventOrdered(LinkedNode node, TimedEvent added)
{
		while (node != this.eventQueue.sentinel)
		{
		TimedEvent event = (TimedEvent) node;
				if (event.time > added.time) {
					break;
				}
				node = node.next;
	}
	NodeDeque.linkAfter(added, node);
	this.nextEventTime = ((TimedEvent) this.eventQueue.sentinel.next).time;
}
	/**
	 * Same unlink, release and head-time refresh as retireEvent.
	 */
	void dropEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	void insertEventList(LinkedNode node, TimedEvent added)
{
		while (node != this.eventQueue.sentinel)
		{
		TimedEvent event = (TimedEvent) node;
				if (event.time > added.time) {
					break;
				}
				node = node.next;
	}
	NodeDeque.linkAfter(added, node);
	this.nextEventTime = ((TimedEvent) this.eventQueue.sentinel.next).time;
}
	@Override
	protected PcmStream firstStream()
{
	return (PcmStream) this.streamQueue.peekHeadAdvance();
	}
	void unlinkEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	void finishEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	void discardEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	void endEvent(TimedEvent event)
{
	event.removeFromList();
	event.release();
		LinkedNode link = this.eventQueue.sentinel.next;
		if (link == this.eventQueue.sentinel)
		{
			this.nextEventTime = -1;
		}
		else
		{
			this.nextEventTime = ((TimedEvent) link).time;
		}
	}
	@Override
	protected PcmStream firstStreamAlt()
{
	return (PcmStream) this.streamQueue.peekHeadAdvance();
	}
	public final synchronized void closeStream(PcmStream stream)
{
		stream.removeFromList();
	}
	public PcmMixer()
{
	this.streamQueue = new NodeDeque();
		this.eventQueue = new NodeDeque();
		this.sampleOffset = 0;
		// Starts at -1 because the event queue starts empty.
		this.nextEventTime = -1;
	}
	@Override
	protected PcmStream nextStreamAlt()
{
	return (PcmStream) this.streamQueue.currentNext();
	}
	@Override
	protected PcmStream nextStreamBuffer()
{
	return (PcmStream) this.streamQueue.currentNext();
	}
	@Override
	protected int activeCount()
{
	return 0;
	}
	@Override
	protected int bufferedCount()
{
	return 0;
	}
	/**
	 * Runs the same loop as mix, step for step.
	 */
	@Override
	public final synchronized void mixSamples(int[] buffer, int offset, int length)
{
		for (; ; ) {
			if (this.nextEventTime < 0) {
				this.mixStreamsInto(buffer, offset, length);
				break;
			}

			if (this.sampleOffset + length < this.nextEventTime) {
				this.sampleOffset += length;
				this.mixStreamsInto(buffer, offset, length);
				break;
			}

			int step = this.nextEventTime - this.sampleOffset;
			this.mixStreamsInto(buffer, offset, step);
			offset += step;
			length -= step;
			this.sampleOffset += step;
			this.shiftEventTimes();
			TimedEvent event = (TimedEvent) this.eventQueue
					.peekHeadAdvance();

			synchronized (event) {
				int delay = event.fire(this);
				if (delay < 0) {
					event.time = 0;
					this.retireEvent(event);
				} else {
					event.time = delay;
					this.insertEventAt(event.next, event);
				}
			}

			if (length == 0) {
				break;
			}
		}

	}
	@Override
	protected PcmStream nextStreamSecond()
{
	return (PcmStream) this.streamQueue.currentNext();
	}
	void mixIntoAlt(int[] buffer, int offset, int length)
{
		for (PcmStream stream = (PcmStream) this.streamQueue.peekHeadAdvance(); stream != null; stream = (PcmStream) this.streamQueue.currentNext())
		{
			stream.update(buffer, offset, length);
		}
	}
	public final synchronized void endStream(PcmStream stream)
{
		stream.removeFromList();
	}
	void mixIntoBuffer(int[] buffer, int offset, int length)
{
		for (PcmStream stream = (PcmStream) this.streamQueue.peekHeadAdvance(); stream != null; stream = (PcmStream) this.streamQueue.currentNext())
		{
			stream.update(buffer, offset, length);
		}
	}
	/**
	 * Runs the same loop as advance, step for step.
	 */
	@Override
	public final synchronized void advanceBy(int samples)
{
		for (; ; ) {
			if (this.nextEventTime < 0) {
				this.advanceStreams(samples);
				break;
			}
			if (this.sampleOffset + samples < this.nextEventTime) {
				this.sampleOffset += samples;
				this.advanceStreams(samples);
				break;
			}
			int step = this.nextEventTime - this.sampleOffset;
			this.advanceStreams(step);
			samples -= step;
			this.sampleOffset += step;
			this.shiftEventTimes();

			TimedEvent event = (TimedEvent) eventQueue.peekHeadAdvance();

			synchronized (event) {
				int delay = event.fire(this);

				if (delay < 0) {
					event.time = 0;
					retireEvent(event);
				} else {
					event.time = delay;
					insertEventAt(event.next, event);
				}
			}

			if (samples == 0) {
				break;
			}
		}

	}
	/**
	 * Runs the same loop as advance, step for step.
	 */
	@Override
	public final synchronized void advanceSamples(int samples)
{
		for (; ; ) {
			if (this.nextEventTime < 0) {
				this.advanceStreams(samples);
				break;
			}
			if (this.sampleOffset + samples < this.nextEventTime) {
				this.sampleOffset += samples;
				this.advanceStreams(samples);
				break;
			}
			int step = this.nextEventTime - this.sampleOffset;
			this.advanceStreams(step);
			samples -= step;
			this.sampleOffset += step;
			this.shiftEventTimes();
			TimedEvent event = (TimedEvent) this.eventQueue
					.peekHeadAdvance();

			synchronized (event) {
				int delay = event.fire(this);
				if (delay < 0) {
					event.time = 0;
					this.retireEvent(event);
				} else {
					event.time = delay;
					this.insertEventAt(event.next, event);
				}
			}

			if (samples == 0) {
				break;
			}
		}

	}
	@Override
	public void addSubStream(RSPcmStream stream)
{
	// Casts to PcmStream, so a stream of another RSPcmStream type throws ClassCastException before
	// it reaches the queue.
	this.addStream((PcmStream)stream);
	}
}
