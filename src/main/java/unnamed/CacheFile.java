/*
 * Wraps a RandomAccessFile with a byte cap and keeps its own count of the file pointer in position
 * as reads, writes and seeks move it. Reads add only positive byte counts. Writes first check
 * position plus length against the cap; on overflow they write one byte at the cap offset and
 * throw EOFException instead of writing. Closing can sync the descriptor first, ignores sync
 * failures, and nulls the handle, so a second close does nothing; finalize closes a handle left
 * open. The many seek, read, write, close and length methods repeat these few behaviours.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

import net.runelite.rs.api.RSAccessFile;

public final class CacheFile implements RSAccessFile {
	/**
	 * Null once any close method has run; every read, write, seek and length method then throws
	 * NullPointerException.
	 */
	RandomAccessFile file;
	// position and maxLength are stored multiplied by fixed keys and decoded on every use
	long position;
	/**
	 * Cap in bytes, encoded like position; getLength decodes it, and it is Long.MAX_VALUE when the
	 * constructor got -1.
	 */
	final long maxLength;
	static final int bufferSize = 2048;

	public void releaseHandle() throws IOException {
		this.closeFile(false, (byte) 108);
	}

	public void closeHandle(boolean sync) throws IOException {
		if (this.file != null) {
			if (sync) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException e) {
					;
				}
			}

			this.file.close();
			this.file = null;
		}
	}

	/**
	 * Seeks the underlying file and stores the offset in encoded form, so getPosition afterwards
	 * returns exactly offset; RandomAccessFile allows seeking past the end without growing the
	 * file.
	 */
	void placeAt(long offset) throws IOException {
		this.file.seek(offset);
		this.position = offset * -8757978920578227859L;
	}

	void seekTo(long offset) throws IOException {
		this.file.seek(offset);
		this.position = offset * -8757978920578227859L;
	}

	void setOffset(long offset) throws IOException {
		this.file.seek(offset);
		this.position = offset * -8757978920578227859L;
	}

	void moveTo(long offset) throws IOException {
		this.file.seek(offset);
		this.position = offset * -8757978920578227859L;
	}

	/**
	 * Same as placeAt, but a RuntimeException from the seek is rewrapped through ErrorUtil with a
	 * tag naming the method.
	 */
	void seekGuarded(long offset) throws IOException {
		try {
			this.file.seek(offset);
			this.position = offset * -8757978920578227859L;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.f(" + ')');
		}
	}

	public void closeUnsynced(boolean sync) throws IOException {
		if (this.file != null) {
			if (sync) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException e) {
					;
				}
			}

			this.file.close();
			this.file = null;
		}
	}

	public long fileSize() throws IOException {
		return this.file.length();
	}

	/**
	 * Returns RandomAccessFile.read's count; only a positive count advances position, so the -1
	 * returned at end of file leaves it unchanged.
	 */
	public int readBlock(byte[] buffer, int offset, int length) throws IOException {
		int read = this.file.read(buffer, offset, length);
		if (read > 0) {
			this.position += -8757978920578227859L * read;
		}

		return read;
	}

	public void dispose() throws IOException {
		this.closeFile(false, (byte) 9);
	}

	public long byteCount() throws IOException {
		return this.file.length();
	}

	public void closeSynced(boolean sync) throws IOException {
		if (this.file != null) {
			if (sync) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException e) {
					;
				}
			}

			this.file.close();
			this.file = null;
		}
	}

	/**
	 * Rejects a write when decoded position plus length exceeds the cap. With cap 100 and position
	 * 95, length 10 gives 105 > 100, so a byte of value 1 is written at offset 100 and
	 * EOFException is thrown; position stays 95 although the real file pointer is now 101.
	 * Position 90 with length 10 reaches exactly 100 and is written.
	 */
	public void writeData(byte[] buffer, int offset, int length) throws IOException {
		if (-8644019238455291803L * this.position + length > this.maxLength * -5621761124844793341L) {
			this.file.seek(this.maxLength * -5621761124844793341L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(buffer, offset, length);
			this.position += -8757978920578227859L * length;
		}
	}

	public long contentLength() throws IOException {
		return this.file.length();
	}

	/**
	 * A maxSize of -1 means no cap. An existing file already longer than the cap is deleted before
	 * opening, so a writable mode recreates it empty. In a mode other than "r", the first byte, if
	 * there is one, is read and written back unchanged. The pointer ends at 0.
	 */
	public CacheFile(File file, String mode, long maxSize) throws IOException {
		if (-1L == maxSize) {
			maxSize = Long.MAX_VALUE;
		}

		if (file.length() > maxSize) {
			file.delete();
		}

		this.file = new RandomAccessFile(file, mode);
		this.maxLength = -6524885347153467221L * maxSize;
		this.position = 0L;
		int firstByte = this.file.read();
		if (firstByte != -1 && !mode.equals("r")) {
			this.file.seek(0L);
			this.file.write(firstByte);
		}

		this.file.seek(0L);
	}

	public long size() throws IOException {
		return this.file.length();
	}

	public int readChunk(byte[] buffer, int offset, int length) throws IOException {
		int read = this.file.read(buffer, offset, length);
		if (read > 0) {
			this.position += -8757978920578227859L * read;
		}

		return read;
	}

	/**
	 * Closes through closeChecked, which passes a check byte above 6, after printing an empty
	 * line; does nothing once the handle is null.
	 */
	protected void cleanupHandle() throws Throwable {
		if (this.file != null) {
			System.out.println("");
			this.closeChecked(115411817);
		}

	}

	protected void closeIfOpen() throws Throwable {
		if (this.file != null) {
			System.out.println("");
			this.closeChecked(-1904782424);
		}

	}

	/**
	 * Runs at garbage collection and closes, without syncing, a handle that was never closed.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (this.file != null) {
				System.out.println("");
				this.closeChecked(128177224);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.finalize(" + ')');
		}

	}

	public final long length() throws IOException {
		return this.file.length();
	}

	public void writeRaw(byte[] buffer, int offset, int length) throws IOException {
		if (-8644019238455291803L * this.position + length > this.maxLength * -5621761124844793341L) {
			this.file.seek(this.maxLength * -5621761124844793341L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(buffer, offset, length);
			this.position += -8757978920578227859L * length;
		}
	}

	public void writeBytes(byte[] buffer, int offset, int length) throws IOException {
		if (-8644019238455291803L * this.position + length > this.maxLength * -5621761124844793341L) {
			this.file.seek(this.maxLength * -5621761124844793341L);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(buffer, offset, length);
			this.position += -8757978920578227859L * length;
		}
	}

	public int readPartial(byte[] buffer, int offset, int length) throws IOException {
		int read = this.file.read(buffer, offset, length);
		if (read > 0) {
			this.position += -8757978920578227859L * read;
		}

		return read;
	}

	public long getPosition() {
		return this.position * -8644019238455291803L;
	}

	public RandomAccessFile getFile() {
		return this.file;
	}

	public void releaseAll() throws IOException {
		this.closeFile(false, (byte) 47);
	}

	void jumpTo(long offset) throws IOException {
		this.file.seek(offset);
		this.position = offset * -8757978920578227859L;
	}

	/**
	 * Closes and nulls the handle when it is open. A check value of 6 or less returns early and
	 * leaves the file open, but every call in this class passes 9, 44, 47, 48 or 108. With sync
	 * true the descriptor is flushed to the device first, and a SyncFailedException is ignored so
	 * the close still happens.
	 */
	public void closeFile(boolean sync, byte check) throws IOException {
		try {
			if (this.file != null) {
				if (check <= 6) {
					return;
				}

				if (sync) {
					if (check <= 6) {
						throw new IllegalStateException();
					}

					try {
						this.file.getFD().sync();
					} catch (SyncFailedException e) {
						;
					}
				}

				this.file.close();
				this.file = null;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.s(" + ')');
		}

	}

	public void release() throws IOException {
		this.closeFile(false, (byte) 48);
	}

	/**
	 * Returns the decoded cap, not the current file length; length and its duplicates give that.
	 */
	public long getLength() {
		return this.maxLength * -5621761124844793341L;
	}

	public void closeChecked(int check) throws IOException {
		try {
			this.closeFile(false, (byte) 44);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.v(" + ')');
		}
	}

	public void writeWrapped(byte[] buffer, int offset, int length, int check) throws IOException {
		try {
			if (-8644019238455291803L * this.position + length > this.maxLength * -5621761124844793341L) {
				this.file.seek(this.maxLength * -5621761124844793341L);
				this.file.write(1);
				throw new EOFException();
			} else {
				this.file.write(buffer, offset, length);
				this.position += -8757978920578227859L * length;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.w(" + ')');
		}
	}

	/**
	 * Works like readBlock, but a positive read with check at or above 2080392602 throws
	 * IllegalStateException, which the catch rewraps through ErrorUtil; position is then not
	 * advanced although the bytes were read.
	 */
	public int readInto(byte[] buffer, int offset, int length, int check) throws IOException {
		try {
			int read = this.file.read(buffer, offset, length);
			if (read > 0) {
				if (check >= 2080392602) {
					throw new IllegalStateException();
				}

				this.position += -8757978920578227859L * read;
			}

			return read;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.j(" + ')');
		}
	}

	public long lengthChecked(byte check) throws IOException {
		try {
			return this.file.length();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qr.z(" + ')');
		}
	}
}
