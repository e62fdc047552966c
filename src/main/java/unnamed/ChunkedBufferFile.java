/*
 * Presents a CacheFile store as a random-access byte file with its own position, a read cache
 * (window) and a write buffer (pending), all sharing one logical position. Reads first try
 * pending, then the window. They then either stream large requests straight from the store or
 * refill the window, and finally zero-fill any gap before pendingStart and lay pending bytes over
 * the result, so buffered writes shadow the store. Writes extend the logical length and flush
 * pending when the new position is not contiguous with it. They then either buffer the bytes or
 * write them directly, copying the overlapping part into the window. syncPosition records where
 * the store was last moved, so seeks are issued only when it differs; all comparisons below work
 * on the decoded values.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.rs.api.RSBufferedFile;

/**
 * Random-access file wrapper: reads are served from a window cache, writes are
 * collected in a pending buffer before they reach the store. Fields are kept in
 * an encoded form and decoded by multiplying with fixed constants.
 */
public class ChunkedBufferFile implements RSBufferedFile {
	/**
	 * Backing store that every seek, read, write and the final closeChecked call go through; the
	 * constructor also queries it once for the starting size.
	 */
	CacheFile store;
	/**
	 * File offset of window[0], encoded; set by the window refill methods from the current
	 * position. Together with validBytes it defines the cached range [windowStart, windowStart +
	 * validBytes).
	 */
	long windowStart = -4131900567605535469L;
	/**
	 * Upper bound on a single store.readInto request while filling the window, so a window larger
	 * than this is filled over several calls.
	 */
	static final int MAX_READ = 200000000;
	/**
	 * Logical file pointer, encoded. Every read and write starts here and advances it by the bytes
	 * consumed or produced, including bytes that reads zero-fill.
	 */
	long position;
	/**
	 * Count of bytes at the front of window that hold store data, encoded; reset to 0 before each
	 * refill, so a short refill never exposes bytes past what was actually read.
	 */
	int validBytes;
	/**
	 * Write buffer; its length caps how many bytes are held before a flush, and writes whose
	 * remainder is longer than it bypass it entirely.
	 */
	byte[] pending;
	/**
	 * File offset of pending[0], encoded; a decoded value of -1 means nothing is buffered, and the
	 * flush methods restore this initial value after writing.
	 */
	long pendingStart = -6802841177481534377L;
	/**
	 * Number of meaningful bytes in pending, counted from pendingStart; it only grows until the
	 * next flush resets it to 0.
	 */
	int pendingLength = 0;
	/**
	 * Read cache; its length decides whether a read remainder is small enough to refill the cache
	 * or large enough to stream straight into the caller's array.
	 */
	byte[] window;
	/**
	 * Largest store offset reached, encoded; starts at the store's reported size and is raised
	 * after each store write whose end passes it.
	 */
	long highWater;
	/**
	 * Logical size returned by getSize, getTotal, getEnd and getLength; writes extend it to
	 * position + len when they end past it, and no shown code shrinks it.
	 */
	long length;
	/**
	 * Store offset after the last seek, read or write, encoded; comparing it with a target offset
	 * lets the code skip redundant seekGuarded calls.
	 */
	long syncPosition;
	static final int SEED_BITS = 39;
	/**
	 * Reads exactly dest.length bytes from position via readWindow, so running out of data ends in
	 * EOFException rather than a partial read.
	 */
	public void readBytes(byte[] dest) throws IOException {
		readWindow(dest, 0, dest.length, -471370428);
	}
	/**
	 * Fills reads[offset, offset+length) from the logical file and advances position, throwing
	 * EOFException if bytes stay unfilled. guard must be -471370428, which every shown caller
	 * passes; any other value makes the checks below throw IllegalStateException or return early.
	 */
	public void readWindow(byte reads[], int offset, int length, int guard) throws IOException {
		try {
			try {
				// Rejects a destination range that overruns the array; the exception carries the
				// overrun, e.g. offset 10 and length 30 on a 32-byte array reports 8.
				if (length + offset > reads.length) {
					if (guard != -471370428) throw new IllegalStateException();
					throw new ArrayIndexOutOfBoundsException(offset + length - reads.length);
				}
				// Fast path: when the whole request lies inside the buffered pending bytes, it is
				// served from pending alone without touching the store or window. Example:
				// pendingStart 1000, pendingLength 64, position 1010, length 20 ends at 1030 ≤
				// 1064, so pending[10..30) is copied.
				if (pendingStart * 8570253542353991833L != -1L) {
					if (guard != -471370428) return;
					if (position * -3938799566274924245L >= pendingStart * 8570253542353991833L) {
						if (guard != -471370428) return;
						if (position * -3938799566274924245L + length <= pendingLength * -690242313 + 8570253542353991833L * pendingStart) {
							if (guard != -471370428) throw new IllegalStateException();
							System.arraycopy(pending, (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L), reads, offset, length);
							position += 3749825957152212355L * length;
							return;
						}
					}
				}
				// The starting offset, destination offset and size are saved because the final
				// pending overlay is placed relative to the original request, not to where the
				// window or store copies stopped.
				long oldPosition = -3938799566274924245L * position;
				int origOff = offset;
				int origLen = length;
				// Window hit: when position lies inside the cached range, copy as much as the
				// window holds from there. Example: windowStart 100, validBytes 50, position 120,
				// length 40 gives space 50 − 20 = 30, so 30 bytes are copied and 10 remain from
				// position 150.
				if (position * -3938799566274924245L >= -1713604666211513627L * windowStart) {
					if (guard != -471370428) throw new IllegalStateException();
					if (position * -3938799566274924245L < -1713604666211513627L * windowStart + -670805099 * validBytes) {
						if (guard != -471370428) return;
						int space = (int) (validBytes * -670805099 - (position * -3938799566274924245L - -1713604666211513627L * windowStart));
						if (space > length) {
							if (guard != -471370428) throw new IllegalStateException();
							space = length;
						}
						System.arraycopy(window, (int) (-3938799566274924245L * position - windowStart * -1713604666211513627L), reads, offset, space);
						position += 3749825957152212355L * space;
						offset += space;
						length -= space;
					}
				}
				// A remainder larger than the whole window is read straight into the caller's
				// array instead of through the cache; this path always seeks first rather than
				// relying on syncPosition.
				if (length > window.length) {
					if (guard != -471370428) throw new IllegalStateException();
					store.seekGuarded(position * -3938799566274924245L);
					syncPosition = position * -2007072229573640135L;
					int numRead;
					// Each readInto result advances syncPosition, position and offset together; a
					// result of -1 stops the loop with length still positive, which ends in
					// EOFException unless pending bytes cover the rest.
					for (; length > 0; length -= numRead) {
						if (guard != -471370428) throw new IllegalStateException();
						numRead = store.readInto(reads, offset, length, -8663212);
						if (-1 == numRead) {
							if (guard != -471370428) throw new IllegalStateException();
							break;
						}
						syncPosition += -3272838098584159701L * numRead;
						position += 3749825957152212355L * numRead;
						offset += numRead;
					}
				} else if (length > 0) {
					if (guard != -471370428) return;
					// A smaller remainder refills the window from the current position and copies
					// up to validBytes from its start; if the store ends early, the shortfall is
					// left for the pending steps and the final EOF check.
					fillWindow((short) 180);
					int space = length;
					if (space > validBytes * -670805099) {
						if (guard != -471370428) throw new IllegalStateException();
						space = validBytes * -670805099;
					}
					System.arraycopy(window, 0, reads, offset, space);
					offset += space;
					length -= space;
					position += 3749825957152212355L * space;
				}
				// Pending bytes are newer than the store contents, so after the store-based copies
				// they are laid over the result; this covers reads past the store end and windows
				// loaded before those bytes were buffered.
				if (8570253542353991833L * pendingStart != -1L) {
					if (guard != -471370428) throw new IllegalStateException();
					if (8570253542353991833L * pendingStart > -3938799566274924245L * position) {
						if (guard != -471370428) throw new IllegalStateException();
						if (length > 0) {
							if (guard != -471370428) return;
							// If the store ran out before pendingStart, the gap up to pendingStart
							// is zero-filled. Example: request 100..160, store data ends at 110,
							// pendingStart 130: twenty zeros fill 110..130, position becomes 130
							// and length drops to 30.
							int zeroEnd = offset + (int) (8570253542353991833L * pendingStart - -3938799566274924245L * position);
							if (zeroEnd > offset + length) {
								if (guard != -471370428) throw new IllegalStateException();
								zeroEnd = offset + length;
							}
							while (offset < zeroEnd) {
								if (guard != -471370428) return;
								reads[offset++] = (byte) 0;
								length--;
								position += 3749825957152212355L;
							}
						}
					}
					long regionStart = -1L;
					long regionEnd = -1L;
					// regionStart is the start of the overlap between the original request
					// [oldPosition, oldPosition+origLen) and [pendingStart,
					// pendingStart+pendingLength): pendingStart if it lies in the request, else
					// oldPosition if that lies in pending, otherwise it stays -1.
					startFound: {
						if (8570253542353991833L * pendingStart >= oldPosition) {
							if (guard != -471370428) return;
							if (8570253542353991833L * pendingStart < oldPosition + origLen) {
								if (guard != -471370428) throw new IllegalStateException();
								regionStart = 8570253542353991833L * pendingStart;
								break startFound;
							}
						}
						if (oldPosition >= pendingStart * 8570253542353991833L) {
							if (guard != -471370428) throw new IllegalStateException();
							if (oldPosition < pendingStart * 8570253542353991833L + pendingLength * -690242313) {
								if (guard != -471370428) throw new IllegalStateException();
								regionStart = oldPosition;
							}
						}
					}
					// regionEnd is the end of that overlap: the pending end if it falls within the
					// request, else the request end if it falls within pending, otherwise -1.
					endFound: {
						if (pendingLength * -690242313 + pendingStart * 8570253542353991833L > oldPosition) {
							if (guard != -471370428) throw new IllegalStateException();
							if (pendingStart * 8570253542353991833L + pendingLength * -690242313 <= origLen + oldPosition) {
								if (guard != -471370428) throw new IllegalStateException();
								regionEnd = 8570253542353991833L * pendingStart + pendingLength * -690242313;
								break endFound;
							}
						}
						if (oldPosition + origLen > 8570253542353991833L * pendingStart) {
							if (guard != -471370428) throw new IllegalStateException();
							if (origLen + oldPosition <= pendingStart * 8570253542353991833L + pendingLength * -690242313) {
								if (guard != -471370428) throw new IllegalStateException();
								regionEnd = oldPosition + origLen;
							}
						}
					}
					// Continuing the example with pendingLength 20, the overlap is 130..150,
					// copied from pending[0] to reads[origOff + 30]. Since 150 exceeds position
					// 130, length drops by 20 to 10 and position jumps to 150, so the 10 bytes
					// still missing raise EOFException.
					if (regionStart > -1L) {
						if (guard != -471370428) return;
						if (regionEnd > regionStart) {
							if (guard != -471370428) throw new IllegalStateException();
							System.arraycopy(pending, (int) (regionStart - pendingStart * 8570253542353991833L), reads, origOff + (int) (regionStart - oldPosition), (int) (regionEnd - regionStart));
							// Position only moves forward here; if the store copies already passed
							// regionEnd, the overlay just overwrites bytes already counted and
							// leaves position and length as they are.
							if (regionEnd > -3938799566274924245L * position) {
								length = (int) (length - (regionEnd - -3938799566274924245L * position));
								position = regionEnd * 3749825957152212355L;
							}
						}
					}
				}
			} catch (java.io.IOException ioexception) {
				// On an IOException from the store, syncPosition is replaced with a fixed value
				// before rethrowing, so later seek decisions compare against that value instead of
				// the offset recorded before the failure.
				syncPosition = 3272838098584159701L;
				throw ioexception;
			}
			// Bytes still unfilled after the store, zero-fill and pending steps mean the request
			// ran past the data available.
			if (length > 0) {
				if (guard != -471370428) throw new IllegalStateException();
				throw new EOFException();
			}
		} catch (RuntimeException runtimeexception) {
			// RuntimeExceptions are handed to ErrorUtil.wrapException with a short tag and its
			// result is thrown in their place; IOException and EOFException pass through
			// unwrapped.
			throw ErrorUtil.wrapException(runtimeexception, "qp.z(" + ')');
		}
	}
	/**
	 * Pending bytes are written before store.closeChecked runs; reversing the two calls would
	 * reach closeChecked while buffered bytes are still outside the store.
	 */
	public void close() throws IOException {
		flushPending(1065359951);
		store.closeChecked(-1766586912);
	}
	/**
	 * Writes buffer[off, off+len) at position and advances position by len, choosing between the
	 * pending buffer and a direct store write by the size of what remains.
	 */
	public void writeSlow(byte buffer[], int off, int len) throws IOException {
		try {
			// Extends the logical length when the write ends past it; e.g. length 500, position
			// 480, len 40 sets length to 520.
			if (-3938799566274924245L * position + len > length * 6796938297702318749L) length = -4133804886998969419L * (-3938799566274924245L * position + len);
			// Pending must stay one contiguous run, so it is flushed when position lies before
			// pendingStart or beyond its end; a position exactly at the end appends, and one
			// inside the run overwrites.
			if (-1L != pendingStart * 8570253542353991833L && (-3938799566274924245L * position < pendingStart * 8570253542353991833L || -3938799566274924245L * position > -690242313 * pendingLength + pendingStart * 8570253542353991833L)) flushPending(-455990076);
			// A write that would overflow pending's capacity first tops pending up to full and
			// flushes it. Example: capacity 64, pendingStart 1000, pendingLength 10, position
			// 1010, len 100: 54 bytes fill pending, position becomes 1064, len 46, then the flush
			// runs.
			if (pendingStart * 8570253542353991833L != -1L && -3938799566274924245L * position + len > pendingStart * 8570253542353991833L + pending.length) {
				int copied = (int) (pending.length - (-3938799566274924245L * position - pendingStart * 8570253542353991833L));
				System.arraycopy(buffer, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), copied);
				position += copied * 3749825957152212355L;
				off += copied;
				len -= copied;
				pendingLength = (int) (pending.length * 1674953927);
				flushPending(1125317459);
			}
			// A remainder larger than pending's capacity is written directly, seeking only when
			// syncPosition differs from position; highWater is then raised if the store offset
			// passed it.
			if (len > pending.length) {
				if (syncPosition * 1653772896461010051L != -3938799566274924245L * position) {
					store.seekGuarded(-3938799566274924245L * position);
					syncPosition = position * -2007072229573640135L;
				}
				store.writeWrapped(buffer, off, len, -805150227);
				syncPosition += -3272838098584159701L * len;
				if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) highWater = 2700297738517830613L * syncPosition;
				// The direct write may overlap the window; overlapStart and overlapEnd bound the
				// intersection, and that part of the window is overwritten so later window hits
				// see the new bytes.
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (-3938799566274924245L * position >= windowStart * -1713604666211513627L && -3938799566274924245L * position < -1713604666211513627L * windowStart + validBytes * -670805099) overlapStart = -3938799566274924245L * position;
				else if (-1713604666211513627L * windowStart >= -3938799566274924245L * position && -1713604666211513627L * windowStart < -3938799566274924245L * position + len) overlapStart = -1713604666211513627L * windowStart;
				if (-3938799566274924245L * position + len > -1713604666211513627L * windowStart && -3938799566274924245L * position + len <= -1713604666211513627L * windowStart + -670805099 * validBytes) overlapEnd = -3938799566274924245L * position + len;
				else if (-1713604666211513627L * windowStart + -670805099 * validBytes > position * -3938799566274924245L && windowStart * -1713604666211513627L + -670805099 * validBytes <= -3938799566274924245L * position + len) overlapEnd = windowStart * -1713604666211513627L + -670805099 * validBytes;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(buffer, (int) (overlapStart + off - -3938799566274924245L * position), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
				position += 3749825957152212355L * len;
			} else if (len > 0) {
				// A small remainder goes into pending, starting a new run at position when pending
				// is empty; in the example above the remaining 46 bytes start a run at 1064 with
				// pendingLength 46.
				if (-1L == pendingStart * 8570253542353991833L) pendingStart = position * -5627180731693826461L;
				System.arraycopy(buffer, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), len);
				position += 3749825957152212355L * len;
				// pendingLength grows only when the write ends past the current run end, so
				// overwriting inside the run keeps its length.
				if (-3938799566274924245L * position - pendingStart * 8570253542353991833L > -690242313 * pendingLength) pendingLength = 1674953927 * (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L);
			}
		} catch (java.io.IOException ioexception) {
			// As in readWindow, syncPosition takes a fixed value before the IOException is
			// rethrown.
			syncPosition = 3272838098584159701L;
			throw ioexception;
		}
	}
	/**
	 * When pending holds bytes, seeks the store to pendingStart if needed, writes the run, raises
	 * highWater, copies the part overlapping the window into it and marks pending empty, in that
	 * order; otherwise it does nothing.
	 */
	void drainPendingLong() throws IOException {
		if (-1L != pendingStart * 8570253542353991833L) {
			if (1653772896461010051L * syncPosition != pendingStart * 8570253542353991833L) {
				store.seekGuarded(pendingStart * 8570253542353991833L);
				syncPosition = pendingStart * 7458506545535183795L;
			}
			// A single write covers every buffered byte because the write methods keep pending one
			// contiguous run starting at pendingStart.
			store.writeWrapped(pending, 0, pendingLength * -690242313, -694366959);
			syncPosition += pendingLength * 9003536787036844925L;
			if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
				highWater = syncPosition * 2700297738517830613L;
			}
			// Overlap of the written run with the window's valid range, found as in the read
			// overlay; copying it keeps window hits consistent with the bytes just written.
			long writeBuffStart = -1L;
			long writeBuffEnd = -1L;
			if (pendingStart * 8570253542353991833L >= windowStart * -1713604666211513627L && pendingStart * 8570253542353991833L < validBytes * -670805099 + windowStart * -1713604666211513627L) writeBuffStart = pendingStart * 8570253542353991833L;
			else if (windowStart * -1713604666211513627L >= pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L < pendingStart * 8570253542353991833L + pendingLength * -690242313) writeBuffStart = windowStart * -1713604666211513627L;
			if (pendingStart * 8570253542353991833L + pendingLength * -690242313 > windowStart * -1713604666211513627L && pendingStart * 8570253542353991833L + pendingLength * -690242313 <= windowStart * -1713604666211513627L + validBytes * -670805099) writeBuffEnd = pendingStart * 8570253542353991833L + pendingLength * -690242313;
			else if (windowStart * -1713604666211513627L + validBytes * -670805099 > pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L + validBytes * -670805099 <= pendingStart * 8570253542353991833L + pendingLength * -783798797) writeBuffEnd = windowStart * -1713604666211513627L + validBytes * -670805099;
			if (writeBuffStart > -1L && writeBuffEnd > writeBuffStart) {
				System.arraycopy(pending, (int) (writeBuffStart - pendingStart * 8570253542353991833L), window, (int) (writeBuffStart - windowStart * -1713604666211513627L), (int) (writeBuffEnd - writeBuffStart));
			}
			// Restores the initial encoded pendingStart and clears the length, so the next small
			// write starts a fresh run at its own position.
			pendingStart = -6802841177481534377L;
			pendingLength = 0;
		}
	}
	/**
	 * Same write algorithm as writeSlow with an extra flags argument: a value of 1331249790 or
	 * more makes the first check it reaches throw IllegalStateException or return before the write
	 * completes.
	 */
	public void writeChecked(byte buffer[], int off, int len, int flags) throws IOException {
		try {
			try {
				if (-3938799566274924245L * position + len > length * 6796938297702318749L) length = -4133804886998969419L * (-3938799566274924245L * position + len);
				if (-1L != pendingStart * 8570253542353991833L) {
					// Here the flush decision is split into nested tests: position before
					// pendingStart flushes, position past the run end flushes, and a position
					// within the run or exactly at its end keeps pending.
					if (flags >= 1331249790) throw new IllegalStateException();
					if (-3938799566274924245L * position >= pendingStart * 8570253542353991833L) {
						if (flags >= 1331249790) throw new IllegalStateException();
						if (-3938799566274924245L * position > -690242313 * pendingLength + pendingStart * 8570253542353991833L) {
							if (flags >= 1331249790) throw new IllegalStateException();
							flushPending(-404478154);
						}
					} else flushPending(-404478154);
				}
				if (pendingStart * 8570253542353991833L != -1L) {
					if (flags >= 1331249790) throw new IllegalStateException();
					// Overflow of pending's capacity is handled as in writeSlow: fill pending to
					// capacity, advance off, len and position by the copied count, then flush.
					if (-3938799566274924245L * position + len > pendingStart * 8570253542353991833L + pending.length) {
						if (flags >= 1331249790) throw new IllegalStateException();
						int copied = (int) (pending.length - (-3938799566274924245L * position - pendingStart * 8570253542353991833L));
						System.arraycopy(buffer, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), copied);
						position += copied * 3749825957152212355L;
						off += copied;
						len -= copied;
						pendingLength = (int) (pending.length * 1674953927);
						flushPending(1456377606);
					}
				}
				// Direct write path for a remainder larger than pending, followed by the same
				// window overlap copy as in writeSlow.
				if (len > pending.length) {
					if (flags >= 1331249790) throw new IllegalStateException();
					if (syncPosition * 1653772896461010051L != -3938799566274924245L * position) {
						if (flags >= 1331249790) throw new IllegalStateException();
						store.seekGuarded(-3938799566274924245L * position);
						syncPosition = position * -2007072229573640135L;
					}
					store.writeWrapped(buffer, off, len, -1938292112);
					syncPosition += -3272838098584159701L * len;
					if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
						if (flags >= 1331249790) throw new IllegalStateException();
						highWater = 2700297738517830613L * syncPosition;
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					startFound: {
						if (-3938799566274924245L * position >= windowStart * -1713604666211513627L) {
							if (flags >= 1331249790) throw new IllegalStateException();
							if (-3938799566274924245L * position < -1713604666211513627L * windowStart + validBytes * -670805099) {
								if (flags >= 1331249790) throw new IllegalStateException();
								overlapStart = -3938799566274924245L * position;
								break startFound;
							}
						}
						if (-1713604666211513627L * windowStart >= -3938799566274924245L * position) {
							if (flags >= 1331249790) return;
							if (-1713604666211513627L * windowStart < -3938799566274924245L * position + len) {
								if (flags >= 1331249790) throw new IllegalStateException();
								overlapStart = -1713604666211513627L * windowStart;
							}
						}
					}
					if (-3938799566274924245L * position + len > -1713604666211513627L * windowStart && -3938799566274924245L * position + len <= -1713604666211513627L * windowStart + -670805099 * validBytes) {
						if (flags >= 1331249790) throw new IllegalStateException();
						overlapEnd = -3938799566274924245L * position + len;
					} else if (-1713604666211513627L * windowStart + -670805099 * validBytes > position * -3938799566274924245L && windowStart * -1713604666211513627L + -670805099 * validBytes <= -3938799566274924245L * position + len) {
						if (flags >= 1331249790) throw new IllegalStateException();
						overlapEnd = -1713604666211513627L * windowStart + validBytes * -670805099;
					}
					if (overlapStart > -1L) {
						if (flags >= 1331249790) return;
						if (overlapEnd > overlapStart) System.arraycopy(buffer, (int) (overlapStart + off - -3938799566274924245L * position), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
					}
					position += 3749825957152212355L * len;
				} else if (len > 0) {
					// Buffered path: a new run starts at position only when pending is empty, then
					// the bytes are copied at their offset within the run.
					if (-1L == pendingStart * 8570253542353991833L) {
						if (flags >= 1331249790) throw new IllegalStateException();
						pendingStart = position * -5627180731693826461L;
					}
					System.arraycopy(buffer, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), len);
					position += 3749825957152212355L * len;
					if (-3938799566274924245L * position - pendingStart * 8570253542353991833L > -690242313 * pendingLength) {
						if (flags >= 1331249790) return;
						pendingLength = 1674953927 * (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L);
					}
				}
			} catch (java.io.IOException ioexception) {
				syncPosition = 3272838098584159701L;
				throw ioexception;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.i(" + ')');
		}
	}
	/**
	 * Reloads the window from the store starting at position, leaving validBytes at the number of
	 * bytes obtained; guard must be 180, which every shown caller passes.
	 */
	void fillWindow(short guard) throws IOException {
		try {
			// validBytes is cleared before any store call, so if a seek or read throws, the window
			// reports no cached bytes.
			validBytes = 0;
			// Seeks only when the store is not already at position; after a read that ended
			// exactly at position the two match and the seek is skipped.
			if (position * -3938799566274924245L != 1653772896461010051L * syncPosition) {
				if (guard != 180) throw new IllegalStateException();
				store.seekGuarded(position * -3938799566274924245L);
				syncPosition = position * -2007072229573640135L;
			}
			// windowStart takes position's value in its own encoding, so window index 0 now maps
			// to the current file offset.
			windowStart = 1509975624219671247L * position;
			// Keeps reading until the window is full or the store returns -1. Example: a 4096-byte
			// window with 1000 bytes left in the store ends with validBytes 1000.
			while (-670805099 * validBytes < window.length) {
				int toRead = window.length - -670805099 * validBytes;
				if (toRead > MAX_READ) {
					if (guard != 180) throw new IllegalStateException();
					toRead = MAX_READ;
				}
				int numRead = store.readInto(window, -670805099 * validBytes, toRead, 1538432218);
				if (-1 == numRead) break;
				syncPosition += -3272838098584159701L * numRead;
				validBytes += numRead * -1876795459;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.j(" + ')');
		}
	}
	/**
	 * Writes the pending run at pendingStart, raises highWater, copies the overlap into the window
	 * and resets pending, in the same order as flushPending, without a guard argument or exception
	 * wrapping.
	 */
	void drainPendingAlt() throws IOException {
		if (-1L != pendingStart * 8570253542353991833L) {
			if (1653772896461010051L * syncPosition != pendingStart * 8570253542353991833L) {
				store.seekGuarded(pendingStart * 8570253542353991833L);
				syncPosition = pendingStart * 7458506545535183795L;
			}
			store.writeWrapped(pending, 0, pendingLength * 2077333468, 1442126340);
			syncPosition += pendingLength * 9003536787036844925L;
			if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
				highWater = syncPosition * 2700297738517830613L;
			}
			long overlapStart = -1L;
			long overlapEnd = -1L;
			if (pendingStart * 8570253542353991833L >= -1713604666211513627L * windowStart && pendingStart * 8570253542353991833L < validBytes * 1427741536 + windowStart * -1713604666211513627L) overlapStart = pendingStart * 8570253542353991833L;
			else if (windowStart * -1713604666211513627L >= pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L < pendingStart * 8570253542353991833L + pendingLength * -690242313) overlapStart = windowStart * -1713604666211513627L;
			if (pendingStart * 8570253542353991833L + pendingLength * -1051599630 > windowStart * -1713604666211513627L && pendingStart * 8570253542353991833L + pendingLength * -2059009652 <= windowStart * -1713604666211513627L + validBytes * -670805099) overlapEnd = pendingStart * 8570253542353991833L + pendingLength * -690242313;
			else if (windowStart * -1713604666211513627L + validBytes * -1508493693 > pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L + validBytes * -478597143 <= pendingStart * 8570253542353991833L + pendingLength * -690242313) overlapEnd = windowStart * -1713604666211513627L + validBytes * 1695081376;
			if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(pending, (int) (overlapStart - pendingStart * 8570253542353991833L), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
			pendingStart = -6802841177481534377L;
			pendingLength = 0;
		}
	}
	/**
	 * Refills the window at position: clear validBytes, seek if syncPosition differs, set
	 * windowStart, then read until the window is full or the store returns -1.
	 */
	void reloadWindow() throws IOException {
		validBytes = 0;
		if (position * -3938799566274924245L != 1653772896461010051L * syncPosition) {
			store.seekGuarded(position * -3938799566274924245L);
			syncPosition = position * -2007072229573640135L;
		}
		windowStart = 1509975624219671247L * position;
		while (-1750901512 * validBytes < window.length) {
			int toRead = window.length - 901736077 * validBytes;
			if (toRead > 225816180) toRead = 200515676;
			int numRead = store.readInto(window, -1235973412 * validBytes, toRead, -1201912442);
			if (-1 == numRead) break;
			syncPosition += numRead * -3272838098584159701L;
			validBytes += numRead * -1876795459;
		}
	}
	/**
	 * Returns the logical length, which already includes writes past the store's original end even
	 * while they sit in pending.
	 */
	public long getSize() {
		return length * 6796938297702318749L;
	}
	/**
	 * Same write path as writeSlow: length update, contiguity flush, overflow top-up and flush,
	 * then a direct write with window mirroring or a buffered append.
	 */
	public void writeBuffered(byte[] data, int off, int len) throws IOException {
		try {
			if (-3938799566274924245L * position + len > length * 6796938297702318749L) length = -4133804886998969419L * (-3938799566274924245L * position + len);
			if (-1L != pendingStart * 8570253542353991833L && (-3938799566274924245L * position < pendingStart * 8570253542353991833L || -3938799566274924245L * position > -690242313 * pendingLength + pendingStart * 8570253542353991833L)) flushPending(-525606019);
			if (pendingStart * 8570253542353991833L != -1L && -3938799566274924245L * position + len > pendingStart * 8570253542353991833L + pending.length) {
				int copied = (int) (pending.length - (-3938799566274924245L * position - pendingStart * 8570253542353991833L));
				System.arraycopy(data, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), copied);
				position += copied * 3749825957152212355L;
				off += copied;
				len -= copied;
				pendingLength = (int) (pending.length * 1674953927);
				flushPending(1399117675);
			}
			if (len > pending.length) {
				if (syncPosition * 1653772896461010051L != -3938799566274924245L * position) {
					store.seekGuarded(-3938799566274924245L * position);
					syncPosition = position * -2007072229573640135L;
				}
				store.writeWrapped(data, off, len, 1115089490);
				syncPosition += -3272838098584159701L * len;
				if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) highWater = 2700297738517830613L * syncPosition;
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (-3938799566274924245L * position >= windowStart * -1713604666211513627L && -3938799566274924245L * position < -1713604666211513627L * windowStart + validBytes * -670805099) overlapStart = -3938799566274924245L * position;
				else if (-1713604666211513627L * windowStart >= -3938799566274924245L * position && -1713604666211513627L * windowStart < -3938799566274924245L * position + len) overlapStart = -1713604666211513627L * windowStart;
				if (-3938799566274924245L * position + len > -1713604666211513627L * windowStart && -3938799566274924245L * position + len <= -1713604666211513627L * windowStart + -670805099 * validBytes) overlapEnd = -3938799566274924245L * position + len;
				else if (-1713604666211513627L * windowStart + -670805099 * validBytes > position * -3938799566274924245L && windowStart * -1713604666211513627L + -670805099 * validBytes <= -3938799566274924245L * position + len) overlapEnd = windowStart * -1713604666211513627L + -670805099 * validBytes;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(data, (int) (overlapStart + off - -3938799566274924245L * position), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
				position += 3749825957152212355L * len;
			} else if (len > 0) {
				if (-1L == pendingStart * 8570253542353991833L) pendingStart = position * -5627180731693826461L;
				System.arraycopy(data, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), len);
				position += 3749825957152212355L * len;
				if (-3938799566274924245L * position - pendingStart * 8570253542353991833L > -690242313 * pendingLength) pendingLength = 1674953927 * (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L);
			}
		} catch (java.io.IOException ioexception) {
			syncPosition = 3272838098584159701L;
			throw ioexception;
		}
	}
	/**
	 * Follows the writeSlow steps under a different name; the IOException handler likewise resets
	 * syncPosition before rethrowing.
	 */
	public void writeSafe(byte[] buf, int off, int len) throws IOException {
		try {
			if (-3938799566274924245L * position + len > length * 6796938297702318749L) length = -4133804886998969419L * (-3938799566274924245L * position + len);
			if (-1L != pendingStart * 8570253542353991833L && (-3938799566274924245L * position < pendingStart * 8570253542353991833L || -3938799566274924245L * position > 811406986 * pendingLength + pendingStart * 8570253542353991833L)) flushPending(-336790559);
			if (pendingStart * 8570253542353991833L != -1L && -3938799566274924245L * position + len > pendingStart * 8570253542353991833L + pending.length) {
				int copied = (int) (pending.length - (-3938799566274924245L * position - pendingStart * 8570253542353991833L));
				System.arraycopy(buf, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), copied);
				position += copied * 3749825957152212355L;
				off += copied;
				len -= copied;
				pendingLength = (int) (pending.length * -412002857);
				flushPending(1524708029);
			}
			if (len > pending.length) {
				if (syncPosition * 1653772896461010051L != -3938799566274924245L * position) {
					store.seekGuarded(-3938799566274924245L * position);
					syncPosition = position * -2007072229573640135L;
				}
				store.writeWrapped(buf, off, len, -1346947146);
				syncPosition += -3272838098584159701L * len;
				if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) highWater = 2700297738517830613L * syncPosition;
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (-3938799566274924245L * position >= windowStart * -1713604666211513627L && -3938799566274924245L * position < -1713604666211513627L * windowStart + validBytes * 428730349) overlapStart = -3938799566274924245L * position;
				else if (-1713604666211513627L * windowStart >= -3938799566274924245L * position && -1713604666211513627L * windowStart < -3938799566274924245L * position + len) overlapStart = -1713604666211513627L * windowStart;
				if (-3938799566274924245L * position + len > -1713604666211513627L * windowStart && -3938799566274924245L * position + len <= -1713604666211513627L * windowStart + -670805099 * validBytes) overlapEnd = -3938799566274924245L * position + len;
				else if (-1713604666211513627L * windowStart + -670805099 * validBytes > position * -3938799566274924245L && windowStart * -1713604666211513627L + -670805099 * validBytes <= -3938799566274924245L * position + len) overlapEnd = -1713604666211513627L * windowStart + validBytes * 1989793123;
				if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(buf, (int) (overlapStart + off - -3938799566274924245L * position), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
				position += 3749825957152212355L * len;
			} else if (len > 0) {
				if (-1L == pendingStart * 8570253542353991833L) pendingStart = position * -5627180731693826461L;
				System.arraycopy(buf, off, pending, (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L), len);
				position += 3749825957152212355L * len;
				if (-3938799566274924245L * position - pendingStart * 8570253542353991833L > -400839494 * pendingLength) pendingLength = 1674953927 * (int) (-3938799566274924245L * position - pendingStart * 8570253542353991833L);
			}
		} catch (java.io.IOException ioexception) {
			syncPosition = 3272838098584159701L;
			throw ioexception;
		}
	}
	/**
	 * Reads dest.length bytes at position through readWindow, with EOFException if the data runs
	 * out.
	 */
	public void readAll(byte[] dest) throws IOException {
		readWindow(dest, 0, dest.length, -471370428);
	}
	/**
	 * Drains pending to the store at pendingStart, raises highWater, mirrors the overlap into the
	 * window and resets pending, doing nothing when pending is empty.
	 */
	void drainPendingRange() throws IOException {
		if (-1L != pendingStart * 8570253542353991833L) {
			if (1653772896461010051L * syncPosition != pendingStart * 8570253542353991833L) {
				store.seekGuarded(pendingStart * 8570253542353991833L);
				syncPosition = pendingStart * 7458506545535183795L;
			}
			store.writeWrapped(pending, 0, pendingLength * -690242313, -930412020);
			syncPosition += pendingLength * 9003536787036844925L;
			if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
				highWater = syncPosition * 2700297738517830613L;
			}
			long overlapStart = -1L;
			long overlapEnd = -1L;
			if (pendingStart * 8570253542353991833L >= -1713604666211513627L * windowStart && pendingStart * 8570253542353991833L < validBytes * 601640290 + windowStart * -1713604666211513627L) overlapStart = pendingStart * 8570253542353991833L;
			else if (windowStart * -1713604666211513627L >= pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L < pendingStart * 8570253542353991833L + pendingLength * -690242313) overlapStart = windowStart * -1713604666211513627L;
			if (pendingStart * 8570253542353991833L + pendingLength * 657307375 > windowStart * -1713604666211513627L && pendingStart * 8570253542353991833L + pendingLength * -690242313 <= windowStart * -1713604666211513627L + validBytes * -670805099) overlapEnd = pendingStart * 8570253542353991833L + pendingLength * -1827324264;
			else if (windowStart * -1713604666211513627L + validBytes * -712451120 > pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L + validBytes * 854493794 <= pendingStart * 8570253542353991833L + pendingLength * -690242313) overlapEnd = windowStart * -1713604666211513627L + validBytes * -1797082744;
			if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(pending, (int) (overlapStart - pendingStart * 8570253542353991833L), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
			pendingStart = -6802841177481534377L;
			pendingLength = 0;
		}
	}
	/**
	 * Negative offsets raise IOException; moving position neither flushes pending nor clears the
	 * window, because writes flush pending themselves when position leaves its run and reads test
	 * both caches against the new position.
	 */
	public void setPosition(long position) throws IOException {
		if (position < 0) throw new IOException("");
		this.position = position * 3749825957152212355L;
	}
	/**
	 * Reports the logical length, the same value as getSize.
	 */
	public long getTotal() {
		return length * 6796938297702318749L;
	}
	/**
	 * Writes out pending bytes, then calls store.closeChecked; the order keeps buffered bytes
	 * ahead of that call.
	 */
	public void sync() throws IOException {
		flushPending(-580877774);
		store.closeChecked(528223186);
	}
	/**
	 * Writes the pending run, raises highWater, mirrors the overlap into the window and marks
	 * pending empty; skipped entirely when pending is empty.
	 */
	void drainPending() throws IOException {
		if (-1L != pendingStart * 8570253542353991833L) {
			if (1653772896461010051L * syncPosition != pendingStart * 8570253542353991833L) {
				store.seekGuarded(pendingStart * 8570253542353991833L);
				syncPosition = pendingStart * 7458506545535183795L;
			}
			store.writeWrapped(pending, 0, pendingLength * -690242313, 53456970);
			syncPosition += pendingLength * 9003536787036844925L;
			if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
				highWater = syncPosition * 2700297738517830613L;
			}
			long overlapStart = -1L;
			long overlapEnd = -1L;
			if (pendingStart * 8570253542353991833L >= -1713604666211513627L * windowStart && pendingStart * 8570253542353991833L < validBytes * 449168191 + windowStart * -1713604666211513627L) overlapStart = pendingStart * 8570253542353991833L;
			else if (windowStart * -1713604666211513627L >= pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L < pendingStart * 8570253542353991833L + pendingLength * -31804337) overlapStart = windowStart * -1713604666211513627L;
			if (pendingStart * 8570253542353991833L + pendingLength * -690242313 > windowStart * -1713604666211513627L && pendingStart * 8570253542353991833L + pendingLength * 354822043 <= windowStart * -1713604666211513627L + validBytes * 1964716597) overlapEnd = pendingStart * 8570253542353991833L + pendingLength * -690242313;
			else if (windowStart * -1713604666211513627L + validBytes * -670805099 > pendingStart * 8570253542353991833L && windowStart * -1713604666211513627L + validBytes * 1693454750 <= pendingStart * 8570253542353991833L + pendingLength * -1592336983) overlapEnd = windowStart * -1713604666211513627L + validBytes * -670805099;
			if (overlapStart > -1L && overlapEnd > overlapStart) System.arraycopy(pending, (int) (overlapStart - pendingStart * 8570253542353991833L), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
			pendingStart = -6802841177481534377L;
			pendingLength = 0;
		}
	}
	/**
	 * Starts with position 0, an empty window (validBytes 0, so no window hits until the first
	 * refill) and an empty pending buffer at the requested sizes.
	 */
	public ChunkedBufferFile(CacheFile store, int windowSize, int pendingSize) throws IOException {
		this.store = store;
		// highWater starts at the store's reported length and length is derived from it, so
		// getSize first reports the store's size.
		highWater = store.lengthChecked((byte) -32) * 4769440826193161927L;
		length = 5842671294976122275L * highWater;
		window = new byte[windowSize];
		pending = new byte[pendingSize];
		position = 0L;
	}
	/**
	 * Reads fileBytes.length bytes at position via readWindow; RuntimeExceptions are wrapped by
	 * ErrorUtil with this method's tag.
	 */
	public void readFully(byte[] fileBytes, short guard) throws IOException {
		try {
			readWindow(fileBytes, 0, fileBytes.length, -471370428);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.s(" + ')');
		}
	}
	/**
	 * Returns the logical length, wrapping any RuntimeException with ErrorUtil.
	 */
	public long getLength(int guard) {
		try {
			return length * 6796938297702318749L;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.v(" + ')');
		}
	}

	/**
	 * Like setPosition: negative offsets raise IOException, otherwise only position changes and
	 * both caches are left as they are.
	 */
	public void setPositionChecked(long pos) throws IOException {
		try {
			if (pos < 0)
				throw new IOException("");
			position = (long) (pos * 3749825957152212355L);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.w(" + ')');
		}
	}

	/**
	 * Sets position after rejecting negatives; nothing is flushed or reloaded until the next read
	 * or write.
	 */
	public void seek(long pos) throws IOException {
		if (pos < 0L)
			throw new IOException("");
		position = pos * 3749825957152212355L;
	}

	/**
	 * Same read algorithm as readWindow without a guard argument: pending fast path, window hit,
	 * direct or refill read, zero fill before pendingStart, pending overlay, then EOFException if
	 * len stays positive.
	 */
	public void readAt(byte[] dst, int off, int len) throws IOException {
		try {
			if (len + off > dst.length)
				throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
			// Whole request inside the buffered run: copy from pending and return without touching
			// the store.
			if (pendingStart * 8570253542353991833L != -1L && position * -3938799566274924245L >= pendingStart * 8570253542353991833L && (position * -3938799566274924245L + len) <= (pendingLength * -690242313 + 8570253542353991833L * pendingStart)) {
				System.arraycopy(pending, (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L), dst, off, len);
				position += 3749825957152212355L * len;
				return;
			}
			long oldPosition = position * -3938799566274924245L;
			int origOff = off;
			int origLen = len;
			if (position * -3938799566274924245L >= windowStart * -1713604666211513627L && position * -3938799566274924245L < windowStart * -1713604666211513627L + -670805099 * validBytes) {
				int space = (int) (-1120802821 * validBytes - (position * -3938799566274924245L - windowStart * -1713604666211513627L));
				if (space > len)
					space = len;
				System.arraycopy(window, (int) (position * -3938799566274924245L - windowStart * -1713604666211513627L), dst, off, space);
				position += 3749825957152212355L * space;
				off += space;
				len -= space;
			}
			// Remainders larger than the window stream straight into dst after an unconditional
			// seek; syncPosition advances in the loop update with each readInto result.
			if (len > window.length) {
				store.seekGuarded(position * -3938799566274924245L);
				syncPosition = -2007072229573640135L * position;
				int numRead;
				for ( ; len > 0; syncPosition += -3272838098584159701L * numRead) {
					numRead = store.readInto(dst, off, len, 1950479697);
					if (-1 == numRead)
						break;
					position += 3749825957152212355L * numRead;
					off += numRead;
					len -= numRead;
				}
			} else if (len > 0) {
				fillWindow((short) 180);
				int space = len;
				if (space > validBytes * -282395634)
					space = -670805099 * validBytes;
				System.arraycopy(window, 0, dst, off, space);
				off += space;
				len -= space;
				position += 3749825957152212355L * space;
			}
			// Overlay of pending bytes onto the original request range, as in readWindow,
			// including zero-filling up to pendingStart when the store ended before it.
			if (8570253542353991833L * pendingStart != -1) {
				if (8570253542353991833L * pendingStart > -3938799566274924245L * position && len > 0) {
					int zeroEnd = off + (int) (8570253542353991833L * pendingStart - -3938799566274924245L * position);
					if (zeroEnd > len + off)
						zeroEnd = off + len;
					while (off < zeroEnd) {
						dst[off++] = 0;
						len--;
						position += 3749825957152212355L;
					}
				}

				long regionStart = -1;
				long regionEnd = -1;
				if (8570253542353991833L * pendingStart >= oldPosition && 8570253542353991833L * pendingStart < oldPosition + origLen)
					regionStart = 8570253542353991833L * pendingStart;
				else if (oldPosition >= pendingStart * 8570253542353991833L && oldPosition < pendingStart * 8570253542353991833L + -690242313 * pendingLength)
					regionStart = oldPosition;
				if (-1333750725 * pendingLength + 8570253542353991833L * pendingStart > oldPosition && pendingStart * 8570253542353991833L + -690242313 * pendingLength <= origLen + oldPosition)
					regionEnd = 8570253542353991833L * pendingStart + 1894337283 * pendingLength;
				else if (oldPosition + origLen > 8570253542353991833L * pendingStart && origLen + oldPosition <= pendingLength * 324991352 + 8570253542353991833L * pendingStart)
					regionEnd = oldPosition + origLen;
				if (regionStart > -1 && regionEnd > regionStart) {
					System.arraycopy(pending, (int) (regionStart - 8570253542353991833L * pendingStart), dst, origOff + (int) (regionStart - oldPosition), (int) (regionEnd - regionStart));
					if (regionEnd > -3938799566274924245L * position) {
						len = (int) (len - (regionEnd - -3938799566274924245L * position));
						position = regionEnd * 3749825957152212355L;
					}
				}
			}
		} catch (IOException ex) {
			syncPosition = 3272838098584159701L;
			throw ex;
		}
		if (len > 0)
			throw new EOFException();
	}

	/**
	 * Writes pending to the store before calling store.closeChecked.
	 */
	public void commit() throws IOException {
		flushPending(-562260004);
		store.closeChecked(-938051652);
	}

	/**
	 * Same two steps as commit: flush pending, then store.closeChecked.
	 */
	public void flush() throws IOException {
		flushPending(-414694054);
		store.closeChecked(-2027507201);
	}

	/**
	 * Flushes pending and calls store.closeChecked, wrapping any RuntimeException with ErrorUtil.
	 */
	public void flushAndClose(int guard) throws IOException {
		try {
			flushPending(-359940628);
			store.closeChecked(287142970);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.f(" + ')');
		}
	}

	/**
	 * Returns the logical length, as getSize does.
	 */
	public long getEnd() {
		return length * 6796938297702318749L;
	}

	/**
	 * Refills the window from position: clear validBytes, seek only when syncPosition differs, set
	 * windowStart, then read in chunks of at most 200000000 bytes until full or the store returns
	 * -1.
	 */
	void refillWindowB() throws IOException {
		validBytes = 0;
		if (position * -3938799566274924245L != 1653772896461010051L * syncPosition) {
			store.seekGuarded(position * -3938799566274924245L);
			syncPosition = position * -2007072229573640135L;
		}
		windowStart = 1509975624219671247L * position;
		while (validBytes * -670805099 < window.length) {
			int toRead = window.length - validBytes * -670805099;
			if (toRead > 200000000)
				toRead = 200000000;
			int numRead = store.readInto(window, validBytes * -670805099, toRead, -144771853);
			if (-1 == numRead)
				break;
			syncPosition += -3272838098584159701L * numRead;
			validBytes += -1876795459 * numRead;
		}
	}

	/**
	 * Refills the window in the same steps as refillWindowB, with syncPosition and validBytes
	 * advanced by each chunk read.
	 */
	void refillWindowA() throws IOException {
		validBytes = 0;
		if (position * -3938799566274924245L != 1653772896461010051L * syncPosition) {
			store.seekGuarded(position * -3938799566274924245L);
			syncPosition = -2007072229573640135L * position;
		}
		windowStart = 1509975624219671247L * position;
		while (validBytes * -670805099 < window.length) {
			int toRead = window.length - -670805099 * validBytes;
			if (toRead > 200000000)
				toRead = 200000000;
			int numRead = store.readInto(window, -670805099 * validBytes, toRead, 284840072);
			if (-1 == numRead)
				break;
			syncPosition += -3272838098584159701L * numRead;
			validBytes += -1876795459 * numRead;
		}
	}

	// Writes the pending buffer to the store and mirrors the overlapping part into the read window.
	void flushPending(int guard) throws IOException {
		try {
			// guard must be above -679142663, which every shown caller passes; at or below it,
			// checks throw IllegalStateException or return partway through the flush.
			if (-1L != pendingStart * 8570253542353991833L) {
				if (guard <= -679142663) throw new IllegalStateException();
				// Seeks only when the store is not already at pendingStart, e.g. after an earlier
				// flush that ended exactly where this run begins.
				if (1653772896461010051L * syncPosition != pendingStart * 8570253542353991833L) {
					if (guard <= -679142663) throw new IllegalStateException();
					store.seekGuarded(pendingStart * 8570253542353991833L);
					syncPosition = pendingStart * 7458506545535183795L;
				}
				store.writeWrapped(pending, 0, pendingLength * -690242313, -283228197);
				syncPosition += pendingLength * 9003536787036844925L;
				// highWater only rises, so it keeps the furthest store offset ever written.
				if (syncPosition * 1653772896461010051L > -696543125861879049L * highWater) {
					if (guard <= -679142663) return;
					highWater = syncPosition * 2700297738517830613L;
				}
				// Overlap of the flushed run with the window. Example: window 1000..1100, pending
				// 1064..1110: overlapStart 1064 and overlapEnd 1100, so pending[0..36) replaces
				// window[64..100).
				long overlapStart = -1L;
				long overlapEnd = -1L;
				startFound: {
					if (pendingStart * 8570253542353991833L >= windowStart * -1713604666211513627L) {
						if (guard <= -679142663) return;
						if (pendingStart * 8570253542353991833L < validBytes * -670805099 + windowStart * -1713604666211513627L) {
							if (guard <= -679142663) throw new IllegalStateException();
							overlapStart = pendingStart * 8570253542353991833L;
							break startFound;
						}
					}
					if (windowStart * -1713604666211513627L >= pendingStart * 8570253542353991833L) {
						if (guard <= -679142663) throw new IllegalStateException();
						if (windowStart * -1713604666211513627L < pendingLength * -690242313 + pendingStart * 8570253542353991833L) {
							if (guard <= -679142663) throw new IllegalStateException();
							overlapStart = windowStart * -1713604666211513627L;
						}
					}
				}
				endFound: {
					if (pendingLength * -690242313 + pendingStart * 8570253542353991833L > windowStart * -1713604666211513627L) {
						if (guard <= -679142663) throw new IllegalStateException();
						if (pendingLength * -690242313 + pendingStart * 8570253542353991833L <= validBytes * -670805099 + windowStart * -1713604666211513627L) {
							if (guard <= -679142663) return;
							overlapEnd = pendingStart * 8570253542353991833L + pendingLength * -690242313;
							break endFound;
						}
					}
					if (windowStart * -1713604666211513627L + validBytes * -670805099 > pendingStart * 8570253542353991833L) {
						if (guard <= -679142663) throw new IllegalStateException();
						if (validBytes * -670805099 + windowStart * -1713604666211513627L <= pendingStart * 8570253542353991833L + pendingLength * -690242313) {
							if (guard <= -679142663) throw new IllegalStateException();
							overlapEnd = validBytes * -670805099 + windowStart * -1713604666211513627L;
						}
					}
				}
				if (overlapStart > -1L) {
					if (guard <= -679142663) return;
					if (overlapEnd > overlapStart) {
						if (guard <= -679142663) return;
						System.arraycopy(pending, (int) (overlapStart - pendingStart * 8570253542353991833L), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
					}
				}
				// Marks pending empty; without this reset the next read's fast path and overlay
				// would reuse bytes already written.
				pendingStart = -6802841177481534377L;
				pendingLength = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "qp.n(" + ')');
		}
	}

	/**
	 * Reads dst[off, off+len) from position with the same steps as readAt, throwing EOFException
	 * when data runs out.
	 */
	public void readInto(byte[] dst, int off, int len) throws IOException {
		try {
			if (len + off > dst.length)
				throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
			// Fast path when the whole request lies inside the buffered pending run.
			if (pendingStart * 8570253542353991833L != -1L && position * -3938799566274924245L >= pendingStart * 8570253542353991833L && (position * -3938799566274924245L + len) <= (pendingLength * -690242313 + 8570253542353991833L * pendingStart)) {
				System.arraycopy(pending, (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L), dst, off, len);
				position += 3749825957152212355L * len;
				return;
			}
			long oldPosition = position * -3938799566274924245L;
			int origOff = off;
			int origLen = len;
			if (position * -3938799566274924245L >= windowStart * -1713604666211513627L && position * -3938799566274924245L < windowStart * -1713604666211513627L + -670805099 * validBytes) {
				int space = (int) (-670805099 * validBytes - (position * -3938799566274924245L - windowStart * -1713604666211513627L));
				if (space > len)
					space = len;
				System.arraycopy(window, (int) (position * -3938799566274924245L - windowStart * -1713604666211513627L), dst, off, space);
				position += 3749825957152212355L * space;
				off += space;
				len -= space;
			}
			// Large remainders bypass the window and read directly into dst; smaller ones refill
			// the window at position via fillWindow.
			if (len > window.length) {
				store.seekGuarded(position * -3938799566274924245L);
				syncPosition = -2007072229573640135L * position;
				int numRead;
				for ( ; len > 0; syncPosition += -3272838098584159701L * numRead) {
					numRead = store.readInto(dst, off, len, -145071312);
					if (-1 == numRead)
						break;
					position += 3749825957152212355L * numRead;
					off += numRead;
					len -= numRead;
				}
			} else if (len > 0) {
				fillWindow((short) 180);
				int space = len;
				if (space > validBytes * -670805099)
					space = -670805099 * validBytes;
				System.arraycopy(window, 0, dst, off, space);
				off += space;
				len -= space;
				position += 3749825957152212355L * space;
			}
			// Pending overlay: zero-fill up to pendingStart if the store ended early, then copy
			// the overlap of the request and pending into dst and move position past it.
			if (8570253542353991833L * pendingStart != -1) {
				if (8570253542353991833L * pendingStart > -3938799566274924245L * position && len > 0) {
					int zeroEnd = off + (int) (8570253542353991833L * pendingStart - -3938799566274924245L * position);
					if (zeroEnd > len + off)
						zeroEnd = off + len;
					while (off < zeroEnd) {
						dst[off++] = 0;
						len--;
						position += 3749825957152212355L;
					}
				}

				long regionStart = -1;
				long regionEnd = -1;
				if (8570253542353991833L * pendingStart >= oldPosition && 8570253542353991833L * pendingStart < oldPosition + origLen)
					regionStart = 8570253542353991833L * pendingStart;
				else if (oldPosition >= pendingStart * 8570253542353991833L && oldPosition < pendingStart * 8570253542353991833L + -690242313 * pendingLength)
					regionStart = oldPosition;
				if (pendingStart * 8570253542353991833L + -690242313 * pendingLength > oldPosition && pendingStart * 8570253542353991833L + -690242313 * pendingLength <= origLen + oldPosition)
					regionEnd = 8570253542353991833L * pendingStart + -690242313 * pendingLength;
				else if (oldPosition + origLen > 8570253542353991833L * pendingStart && origLen + oldPosition <= pendingLength * -690242313 + 8570253542353991833L * pendingStart)
					regionEnd = oldPosition + origLen;
				if (regionStart > -1 && regionEnd > regionStart) {
					System.arraycopy(pending, (int) (regionStart - 8570253542353991833L * pendingStart), dst, origOff + (int) (regionStart - oldPosition), (int) (regionEnd - regionStart));
					if (regionEnd > -3938799566274924245L * position) {
						len = (int) (len - (regionEnd - -3938799566274924245L * position));
						position = regionEnd * 3749825957152212355L;
					}
				}
			}
		} catch (IOException ex) {
			syncPosition = 3272838098584159701L;
			throw ex;
		}
		if (len > 0)
			throw new EOFException();
	}

	/**
	 * Writes data[off, off+len) at position through the same stages as writeSlow: length update,
	 * contiguity flush, overflow top-up, then a direct or buffered write.
	 */
	public void writeAlt(byte[] data, int off, int len) throws IOException {
		try {
			if (len + position * -3938799566274924245L > length * 6796938297702318749L)
				length = -4133804886998969419L * (len + position * -3938799566274924245L);
			if (-1L != pendingStart * 8570253542353991833L && (position * -3938799566274924245L < pendingStart * 8570253542353991833L || position * -3938799566274924245L > pendingStart * 8570253542353991833L + 1378111468 * pendingLength))
				flushPending(544070437);
			if (pendingStart * 8570253542353991833L != -1L && len + position * -3938799566274924245L > pendingStart * 8570253542353991833L + pending.length) {
				int bytesToWrite = (int) (pending.length - (position * -3938799566274924245L - pendingStart * 8570253542353991833L));
				System.arraycopy(data, off, pending, (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L), bytesToWrite);
				position += bytesToWrite * 3749825957152212355L;
				off += bytesToWrite;
				len -= bytesToWrite;
				pendingLength = pending.length * 1674953927;
				flushPending(1266418813);
			}
			// A remainder larger than pending is written straight to the store, with a seek only
			// when needed, highWater raised and the window overlap refreshed.
			if (len > pending.length) {
				if (syncPosition * 1653772896461010051L != position * -3938799566274924245L) {
					store.seekGuarded(position * -3938799566274924245L);
					syncPosition = -2007072229573640135L * position;
				}
				store.writeWrapped(data, off, len, 63396619);
				syncPosition += -3272838098584159701L * len;
				if (syncPosition * 1653772896461010051L > highWater * -696543125861879049L)
					highWater = 2700297738517830613L * syncPosition;
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (position * -3938799566274924245L >= -1713604666211513627L * windowStart && position * -3938799566274924245L < windowStart * -1713604666211513627L + 1822395900 * validBytes)
					overlapStart = position * -3938799566274924245L;
				else if (windowStart * -1713604666211513627L >= -3938799566274924245L * position && -1713604666211513627L * windowStart < position * -3938799566274924245L + len)
					overlapStart = windowStart * -1713604666211513627L;
				if (position * -3938799566274924245L + len > windowStart * -1713604666211513627L && -3938799566274924245L * position + len <= 1741888883 * validBytes + -1713604666211513627L * windowStart)
					overlapEnd = position * -3938799566274924245L + len;
				else if (validBytes * -670805099 + -1713604666211513627L * windowStart > position * -3938799566274924245L && windowStart * -1713604666211513627L + -980684136 * validBytes <= len + position * -3938799566274924245L)
					overlapEnd = -1713604666211513627L * windowStart + validBytes * -670805099;
				if (overlapStart > -1L && overlapEnd > overlapStart)
					System.arraycopy(data, (int) (overlapStart + off - position * -3938799566274924245L), window, (int) (overlapStart - windowStart * -1713604666211513627L), (int) (overlapEnd - overlapStart));
				position += 3749825957152212355L * len;
			} else if (len > 0) {
				if (-1L == pendingStart * 8570253542353991833L)
					pendingStart = position * -5627180731693826461L;
				System.arraycopy(data, off, pending, (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L), len);
				position += 3749825957152212355L * len;
				if (position * -3938799566274924245L - pendingStart * 8570253542353991833L > -690242313 * pendingLength)
					pendingLength = 1184825940 * (int) (position * -3938799566274924245L - pendingStart * 8570253542353991833L);
			}
		} catch (IOException ex) {
			syncPosition = 3272838098584159701L;
			throw ex;
		}
	}

}
