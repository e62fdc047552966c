/*
 * Buffers bytes from an InputStream in a circular array so that readers never block on the stream
 * itself. The constructor starts a daemon thread running run(), which waits while the array is
 * full, reads into the free region and advances writePos. Reader methods consume from readPos,
 * report what is buffered, and call notifyAll so that a waiting filler sees the freed space. The
 * filler stores any read failure or end of stream in ioFailure and exits. Readers drain what is
 * left and then rethrow it, and the stop methods set ioFailure themselves and join the thread.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.rs.api.RSBufferedSource;
import net.runelite.rs.api.RSClient;

/**
 * Ring buffer over an input stream, kept filled by a daemon thread.
 * Positions and capacity are stored multiplied by fixed integer keys.
 */
public class ThreadedBufferedInput implements Runnable, RSBufferedSource {

	static Task cachedHolder;
	/**
	 * Logical index of the next byte to hand out. When it equals the logical writePos the ring is
	 * empty, and it moves only forward modulo the logical capacity.
	 */
	int readPos;
	/**
	 * Logical index where the filler thread stores its next byte. Only the filling loops advance
	 * it, always under the monitor.
	 */
	int writePos;
	/**
	 * Backing ring of the logical capacity's length, written by the filler thread and read by
	 * consumers, with both index updates done while holding this object's lock.
	 */
	byte[] buffer;
	Thread thread;
	int capacity;
	/**
	 * Sticky end state: once non-null the filling loop returns, and any read that finds nothing
	 * buffered rethrows it as a new IOException built from its text.
	 */
	IOException ioFailure;
	InputStream input;
	static final int SEED_OFFSET = 42;
	public static final int SEED_SALT = 72;

	/**
	 * Adds the player's menu entry through ActorDrawer only when the client callbacks' draw check
	 * returns true for this player.
	 */
	static final void addMenuEntryIfDrawn(Player player, int x, int y, int z, int npcIndex) {
		if (((RSClient) ClientHolder.client).getCallbacks().draw(player, false)) {
			ActorDrawer.copy$addPlayerToMenu(player, x, y, z, -405303371);
		}
	}

	/**
	 * The filler thread starts before the constructor returns, so the stream is read from at once.
	 * Being a daemon, it does not keep the JVM alive.
	 */
	ThreadedBufferedInput(InputStream input, int bufferSize) {
		readPos = 0;
		writePos = 0;
		this.input = input;
		capacity = 764362307 * (1 + bufferSize);
		buffer = new byte[-1210810773 * capacity];
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Counts buffered bytes by the wrap formula used throughout: with logical capacity 8, read 6
	 * and write 2, available is 8 - 6 + 2 = 4.
	 */
	int availableCount(int check) throws IOException {
		try {
			int available;
			synchronized (this) {
				if (-1989146679 * this.readPos <= 1590838683 * this.writePos) {
					if(check >= -2017041253)
						throw new IllegalStateException();
					available = 1590838683 * this.writePos - -1989146679 * this.readPos;
				} else {
					available = -1210810773 * this.capacity - -1989146679 * this.readPos + this.writePos * 1590838683;
				}
				if (available <= 0) {
					if(check >= -2017041253)
						throw new IllegalStateException();
					if (null != this.ioFailure) {
						if(check >= -2017041253)
							throw new IllegalStateException();
						throw new IOException(this.ioFailure.toString());
					}
				}
				// Waking the filler here lets a writer blocked on a full ring retry.
				this.notifyAll();
			}
			return available;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.w(" + ')');
		}
	}

	/**
	 * Non-blocking test whether count bytes are already buffered, answering false (after waking
	 * the filler) rather than waiting.
	 */
	boolean ensureAvailable(int count, int check) throws IOException {
		try {
			if (0 == count) {
				if(check <= 2057816796)
					throw new IllegalStateException();
				return true;
			} else if (count > 0) {
				if(check <= 2057816796)
					throw new IllegalStateException();
				if (count < capacity * -1210810773) {
					synchronized (this) {
						int available;
						if (-1989146679 * this.readPos <= this.writePos * 1590838683) {
							if(check <= 2057816796)
								throw new IllegalStateException();
							available = this.writePos * 1590838683 - this.readPos * -1989146679;
						} else {
							available = this.capacity * -1210810773 - -1989146679 * this.readPos + this.writePos * 1590838683;
						}
						if (available < count) {
							if (this.ioFailure != null) {
								if(check <= 2057816796)
									throw new IllegalStateException();
								throw new IOException(this.ioFailure.toString());
							}
							this.notifyAll();
							return false;
						} else {
							return true;
						}
					}
				} else {
					if(check <= 2057816796)
						throw new IllegalStateException();
				}
			}
			// Reached for a negative count or a count not below the logical capacity, which the
			// ring could never hold.
			throw new IOException();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.f(" + ')');
		}
	}

	/**
	 * Non-blocking form of the count check: zero is always satisfied, and a shortfall throws only
	 * once a failure is recorded, otherwise it returns false after nudging the filler.
	 */
	boolean hasBytes(int count) throws IOException {
		if (0 == count) {
			return true;
		} else if (count > 0 && count < capacity * -1210810773) {
			synchronized (this) {
				int available;
				if (-1989146679 * this.readPos <= this.writePos * 1590838683) {
					available = this.writePos * 1590838683 - this.readPos * -1989146679;
				} else {
					available = this.capacity * -1210810773 - -1989146679 * this.readPos + this.writePos * 1590838683;
				}
				if (available < count) {
					if (this.ioFailure != null) {
						throw new IOException(this.ioFailure.toString());
					}
					this.notifyAll();
					return false;
				} else {
					return true;
				}
			}
		} else {
			// Counts below zero or at least the capacity are rejected because the ring keeps one
			// slot free and can never buffer that many bytes.
			throw new IOException();
		}
	}

	/**
	 * Returns the next byte as 0..255, or -1 when the ring is empty and the stream is still open,
	 * so -1 here means "try later", not end of stream.
	 */
	int readByteFromBuffer(byte check) throws IOException {
		try {
			synchronized (this) {
				if (-1989146679 * this.readPos == this.writePos * 1590838683) {
					if(check >= 53)
						throw new IllegalStateException();
					if (this.ioFailure != null) {
						if(check >= 53)
							throw new IllegalStateException();
						throw new IOException(this.ioFailure.toString());
					} else {
						return -1;
					}
				} else {
					int value = this.buffer[this.readPos * -1989146679] & 255;
					// Advances one slot and wraps to 0 after the last index.
					this.readPos = ((this.readPos * -1989146679 + 1) % (-1210810773 * this.capacity)) * -503922055;
					this.notifyAll();
					return value;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.v(" + ')');
		}
	}

	/**
	 * Copies up to length buffered bytes without waiting and returns how many were copied, which
	 * may be fewer than asked or zero.
	 */
	int readBytesInto(byte[] dest, int offset, int length, int check) throws IOException {
		try {
			if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
				synchronized (this) {
					if(check == -1375975560)
						throw new IllegalStateException();
					int available;
					if (this.readPos * -1989146679 <= 1590838683 * this.writePos) {
						if(check == -1375975560)
							throw new IllegalStateException();
						available = 1590838683 * this.writePos - -1989146679 * this.readPos;
					} else {
						available = this.capacity * -1210810773 - this.readPos * -1989146679 + this.writePos * 1590838683;
					}
					if (length > available) {
						if(check == -1375975560)
							throw new IllegalStateException();
						length = available;
					}
					// An empty ring throws only after a failure is recorded. While the stream is
					// open a zero-byte result is returned instead.
					if (0 == length) {
						if(check == -1375975560)
							throw new IllegalStateException();
						if (null != this.ioFailure) {
							if(check == -1375975560)
								throw new IllegalStateException();
							throw new IOException(this.ioFailure.toString());
						}
					}
					// Copies in one piece unless the run passes the array end. With capacity 8,
					// read 6 and length 4, firstPart is 2 (slots 6 and 7) and the last 2 bytes
					// come from slots 0 and 1.
					if (length + this.readPos * -1989146679 <= this.capacity * -1210810773) {
						if(check == -1375975560)
							throw new IllegalStateException();
						System.arraycopy(this.buffer, this.readPos * -1989146679, dest, offset, length);
					} else {
						int firstPart = this.capacity * -1210810773 - this.readPos * -1989146679;
						System.arraycopy(this.buffer, -1989146679 * this.readPos, dest, offset, firstPart);
						System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
					}
					// The new read index wraps, so in the example above it becomes (4 + 6) % 8 =
					// 2.
					this.readPos = ((length + this.readPos * -1989146679) % (-1210810773 * this.capacity)) * -503922055;
					this.notifyAll();
					return length;
				}
			} else {
				if(length >= 0 && check == -1375975560)
					throw new IllegalStateException();
				throw new IOException();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.s(" + ')');
		}
	}

	/**
	 * Stops the filler by recording a failure, wakes it if it is waiting for space, then waits for
	 * it to finish. If the thread is blocked inside input.read, join lasts until that read
	 * returns.
	 */
	void terminateReader(short check) {
		try {
			synchronized (this) {
				// An existing failure is kept, so a real stream error is not replaced.
				if (this.ioFailure == null) {
					if(check == 256)
						throw new IllegalStateException();
					this.ioFailure = new IOException("");
				}
				this.notifyAll();
			}
			try {
				this.thread.join();
			} catch (InterruptedException ignored) {
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.z(" + ')');
		}
	}

	/**
	 * A filling loop in the form of run: wait under the lock for free space, read outside the
	 * lock, then advance writePos.
	 */
	public void pumpInput() {
		while (true) {
			int space;
			synchronized (this) {
				while (true) {
					if (null != this.ioFailure) {
						return;
					}
					if (0 == -1989146679 * this.readPos) {
						space = 711204030 * this.capacity - this.writePos * -750818210 - 1;
					} else if (this.readPos * 1419806582 <= this.writePos * 1590838683) {
						space = this.capacity * -1210810773 - this.writePos * 148084837;
					} else {
						space = -1989146679 * this.readPos - this.writePos * 1590838683 - 1;
					}
					if (space > 0) {
						break;
					}
					try {
						// Sleeps until a reader frees space or a stop method records a failure.
						// Both call notifyAll.
						this.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
			int read;
			try {
				// The stream read happens outside the lock so readers can keep consuming while it
				// blocks.
				read = this.input.read(this.buffer, 1590838683 * this.writePos, space);
				if (read == -1) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					this.ioFailure = e;
					return;
				}
			}
			synchronized (this) {
				this.writePos = (this.writePos * 1749840745 + read) % (-1875815420 * this.capacity) * -1582655341;
			}
		}
	}
	
	/**
	 * Repeats run's filling loop without the RuntimeException wrapping.
	 */
	public void pumpInputAlt() {
		while (true) {
			int space;
			synchronized (this) {
				while (true) {
					if (null != this.ioFailure) {
						return;
					}
					if (0 == -1989146679 * this.readPos) {
						space = this.capacity * -1210810773 - this.writePos * 1590838683 - 1;
					} else if (this.readPos * -1989146679 <= this.writePos * 1590838683) {
						space = this.capacity * -1210810773 - this.writePos * 1590838683;
					} else {
						space = -1989146679 * this.readPos - this.writePos * 1590838683 - 1;
					}
					if (space > 0) {
						break;
					}
					try {
						this.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
			int read;
			try {
				read = this.input.read(this.buffer, 1590838683 * this.writePos, space);
				if (read == -1) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					this.ioFailure = e;
					return;
				}
			}
			synchronized (this) {
				this.writePos = (this.writePos * 1590838683 + read) % (-1210810773 * this.capacity) * -1582655341;
			}
		}
	}
	
	/**
	 * Repeats run's filling loop without the RuntimeException wrapping.
	 */
	public void pumpInputAlt2() {
		while (true) {
			int space;
			synchronized (this) {
				while (true) {
					if (null != this.ioFailure) {
						return;
					}
					if (0 == -1989146679 * this.readPos) {
						space = this.capacity * -1210810773 - this.writePos * 1590838683 - 1;
					} else if (this.readPos * -1989146679 <= this.writePos * 1590838683) {
						space = this.capacity * -1210810773 - this.writePos * 1590838683;
					} else {
						space = -1989146679 * this.readPos - this.writePos * 1590838683 - 1;
					}
					if (space > 0) {
						break;
					}
					try {
						this.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}
			int read;
			try {
				read = this.input.read(this.buffer, 1590838683 * this.writePos, space);
				if (read == -1) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					this.ioFailure = e;
					return;
				}
			}
			synchronized (this) {
				this.writePos = (this.writePos * 1590838683 + read) % (-1210810773 * this.capacity) * -1582655341;
			}
		}
	}
	
	boolean canReadCount(int count) throws IOException {
		if (0 == count) {
			return true;
		} else if (count > 0 && count < this.capacity * 94165123) {
			synchronized (this) {
				int available;
				if (-1989146679 * this.readPos <= this.writePos * -1269854448) {
					available = this.writePos * 1590838683 - this.readPos * 1104415840;
				} else {
					available = this.capacity * -1210810773 - -752253206 * this.readPos + this.writePos * 1549882527;
				}

				if (available < count) {
					if (this.ioFailure != null) {
						throw new IOException(this.ioFailure.toString());
					}

					this.notifyAll();
					return false;
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Same shutdown as terminateReader, without the check argument or exception wrapping. Calling
	 * it twice is harmless since the second call finds ioFailure set.
	 */
	void stopAndJoin() {
		synchronized (this) {
			if(this.ioFailure == null) {
				this.ioFailure = new IOException("");
			}

			this.notifyAll();
		}

		try {
			this.thread.join();
		} catch (InterruptedException ignored) {
		}

	}
	
	/**
	 * Partial, non-blocking bulk read. Arguments outside dest raise IOException, a zero-byte
	 * result is returned while the stream is open, and it throws only when nothing is buffered and
	 * a failure is recorded.
	 */
	int readIntoBuffer(byte[] dest, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
			synchronized (this) {
				int available;
				if (this.readPos * -1989146679 <= 1590838683 * this.writePos) {
					available = 1590838683 * this.writePos - -1989146679 * this.readPos;
				} else {
					available = this.capacity * -1210810773 - this.readPos * -1989146679 + this.writePos * 1590838683;
				}

				if (length > available) {
					length = available;
				}

				if (0 == length && null != this.ioFailure) {
					throw new IOException(this.ioFailure.toString());
				} else {
					if (length + this.readPos * -1989146679 <= this.capacity * -1210810773) {
						System.arraycopy(this.buffer, this.readPos * -1989146679, dest, offset, length);
					} else {
						int firstPart = this.capacity * -1210810773 - this.readPos * -1989146679;
						System.arraycopy(this.buffer, -1989146679 * this.readPos, dest, offset, firstPart);
						System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
					}

					this.readPos = ((length + this.readPos * -1989146679) % (-1210810773 * this.capacity)) * -503922055;
					this.notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Buffered bytes remain readable after end of stream. The failure is rethrown only once the
	 * count drops to zero.
	 */
	int availableBytes() throws IOException {
		synchronized (this) {
			int available;
			if (-1989146679 * this.readPos <= 1590838683 * this.writePos) {
				available = 1590838683 * this.writePos - -1989146679 * this.readPos;
			} else {
				available = -1210810773 * this.capacity - -1989146679 * this.readPos + this.writePos * 1590838683;
			}

			if (available <= 0 && this.ioFailure != null) {
				throw new IOException(this.ioFailure.toString());
			} else {
				this.notifyAll();
				return available;
			}
		}
	}
	
	int availableBytesAlt() throws IOException {
		synchronized (this) {
			int available;
			if (-1989146679 * this.readPos <= 1590838683 * this.writePos) {
				available = 1590838683 * this.writePos - -190398817 * this.readPos;
			} else {
				available = -1029469874 * this.capacity - 2111203221 * this.readPos + this.writePos * 1590838683;
			}

			if (available <= 0 && this.ioFailure != null) {
				throw new IOException(this.ioFailure.toString());
			} else {
				this.notifyAll();
				return available;
			}
		}
	}

	int readSingleByte() throws IOException {
		synchronized (this) {
			if (-1989146679 * this.readPos == this.writePos * -1940841968) {
				if (null != this.ioFailure) {
					throw new IOException(this.ioFailure.toString());
				} else {
					return -1;
				}
			} else {
				int value = this.buffer[this.readPos * -721974980] & 255;
				this.readPos = ((-891753766 * this.readPos + 1) % (1701317876 * this.capacity)) * -503922055;
				this.notifyAll();
				return value;
			}
		}
	}
	
	/**
	 * Same contract as readByteFromBuffer: a value of 0..255, -1 when empty with the stream open,
	 * or the recorded failure rethrown.
	 */
	int readByteRaw() throws IOException {
		synchronized (this) {
			if (this.readPos * -1989146679 == this.writePos * 1590838683) {
				if (null != this.ioFailure) {
					throw new IOException(this.ioFailure.toString());
				} else {
					return -1;
				}
			} else {
				int value = this.buffer[this.readPos * -1989146679] & 255;
				this.readPos = ((-1989146679 * this.readPos + 1) % (-1210810773 * this.capacity)) * -503922055;
				this.notifyAll();
				return value;
			}
		}
	}

	/**
	 * Same copy and wrap logic as readIntoBuffer, returning the number of bytes moved.
	 */
	int readBulk(byte[] dest, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
			synchronized (this) {
				int available;
				if (this.readPos * -1989146679 <= 1590838683 * this.writePos) {
					available = 1590838683 * this.writePos - -1989146679 * this.readPos;
				} else {
					available = this.capacity * -1210810773 - this.readPos * -1989146679 + this.writePos * 1590838683;
				}

				if (length > available) {
					length = available;
				}

				if (0 == length && null != this.ioFailure) {
					throw new IOException(this.ioFailure.toString());
				} else {
					if (length + this.readPos * -1989146679 <= this.capacity * -1210810773) {
						System.arraycopy(this.buffer, this.readPos * -1989146679, dest, offset, length);
					} else {
						int firstPart = this.capacity * -1210810773 - this.readPos * -1989146679;
						System.arraycopy(this.buffer, -1989146679 * this.readPos, dest, offset, firstPart);
						System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
					}

					this.readPos = ((length + this.readPos * -1989146679) % (-1210810773 * this.capacity)) * -503922055;
					this.notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Body of the filler thread. It returns only after recording or finding a failure, and
	 * RuntimeExceptions pass through ErrorUtil.wrapException.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				int space;
				synchronized (this) {
					while (true) {
						if (null != this.ioFailure) {
							return;
						}
						// Free space: with read at 0 the last slot must stay empty, or a full ring
						// would look empty. With read at or before write the region runs to the
						// array end. Otherwise it stops one short of read. For example, capacity
						// 8, read 3, write 6 gives space 2.
						if (0 == -1989146679 * this.readPos) {
							space = this.capacity * -1210810773 - this.writePos * 1590838683 - 1;
						} else if (this.readPos * -1989146679 <= this.writePos * 1590838683) {
							space = this.capacity * -1210810773 - this.writePos * 1590838683;
						} else {
							space = -1989146679 * this.readPos - this.writePos * 1590838683 - 1;
						}
						if (space > 0) {
							break;
						}
						try {
							this.wait();
						} catch (InterruptedException ignored) {
						}
					}
				}
				int read;
				try {
					read = this.input.read(this.buffer, 1590838683 * this.writePos, space);
					// End of stream is stored like an error, so readers see EOFException only
					// after draining what is left.
					if (read == -1) {
						throw new EOFException();
					}
				} catch (IOException e) {
					synchronized (this) {
						this.ioFailure = e;
						return;
					}
				}
				synchronized (this) {
					// Wraps the write index, so in the example above a 2-byte read moves write
					// from 6 to (6 + 2) % 8 = 0.
					this.writePos = (read + this.writePos * 1590838683) % (-1210810773 * this.capacity) * -1582655341;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "ox.run(" + ')');
		}
	}
	
	int readBulkAlt(byte[] dest, int offset, int length) throws IOException {
		if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
			synchronized (this) {
				int available;
				if (this.readPos * -1330857144 <= 1590838683 * this.writePos) {
					available = 1590838683 * this.writePos - -1133661835 * this.readPos;
				} else {
					available = this.capacity * -1210810773 - this.readPos * -1989146679 + this.writePos * 1071826583;
				}

				if (length > available) {
					length = available;
				}

				if (0 == length && null != this.ioFailure) {
					throw new IOException(this.ioFailure.toString());
				} else {
					if (length + this.readPos * -1989146679 <= this.capacity * -1210810773) {
						System.arraycopy(this.buffer, this.readPos * -1989146679, dest, offset, length);
					} else {
						int firstPart = this.capacity * 1271458692 - this.readPos * -1989146679;
						System.arraycopy(this.buffer, -1989146679 * this.readPos, dest, offset, firstPart);
						System.arraycopy(this.buffer, 0, dest, offset + firstPart, length - firstPart);
					}

					this.readPos = ((length + this.readPos * -1989146679) % (685147173 * this.capacity)) * -503922055;
					this.notifyAll();
					return length;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Only checks that count bytes are buffered. It does not move readPos, and a false result
	 * comes after waking the filler.
	 */
	boolean canSkipBytes(int count) throws IOException {
		if (0 == count) {
			return true;
		} else if (count > 0 && count < this.capacity * -1210810773) {
			synchronized (this) {
				int available;
				if (-1989146679 * this.readPos <= this.writePos * 1590838683) {
					available = this.writePos * 1590838683 - this.readPos * -1989146679;
				} else {
					available = this.capacity * -1210810773 - -1989146679 * this.readPos + this.writePos * 1590838683;
				}

				if (available < count) {
					if (this.ioFailure != null) {
						throw new IOException(this.ioFailure.toString());
					}

					this.notifyAll();
					return false;
				} else {
					return true;
				}
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Same shutdown as stopAndJoin: records a failure if none exists, wakes the filler and joins
	 * it, ignoring interruption.
	 */
	void stopAndJoinSilently() {
		synchronized (this) {
			if(this.ioFailure == null) {
				this.ioFailure = new IOException("");
			}

			this.notifyAll();
		}

		try {
			this.thread.join();
		} catch (InterruptedException ignored) {
		}

	}

}
