/*
 * Decompresses gzip-framed data held in a Buffer into a caller-supplied array, using one lazily
 * created raw-deflate Inflater per instance. Each inflate method checks the gzip magic bytes at
 * the buffer's current position, skips the 10-byte gzip header and the 8-byte trailer, and
 * inflates the rest into the output array. The Inflater is reset after every success or failure,
 * so the next call on the same instance starts fresh. Any failure surfaces as a RuntimeException
 * with an empty message.
 */
package unnamed;

import java.util.zip.Inflater;

import net.runelite.rs.api.RSGZipDecompressor;

public class GzipDecompressor implements RSGZipDecompressor {
	Inflater inflater;

	public void inflateInto(Buffer buffer, byte[] output) {
		// Bytes 31 and -117 (0x1f 0x8b) are the gzip magic number. Anything else is rejected
		// before inflating.
		if (buffer.data[buffer.offset * -612074329] == 31 && buffer.data[1 + -612074329 * buffer.offset] == -117) {
			if (this.inflater == null) {
				// The nowrap flag makes the Inflater expect raw deflate data. It works here only
				// because the gzip header and trailer are cut off by hand.
				this.inflater = new Inflater(true);
			}

			try {
				// Input starts 10 bytes past the position and stops 8 bytes before the array end.
				// With position 0 and a 100-byte array, 82 bytes from index 10 are inflated.
				this.inflater.setInput(buffer.data, 10 + -612074329 * buffer.offset, buffer.data.length - (8 + (10 + -612074329 * buffer.offset)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				// Resetting before rethrowing keeps the shared Inflater usable after corrupt
				// input.
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	public GzipDecompressor() {
		// The three-argument constructor ignores its arguments, so both constructors leave the
		// Inflater unset until the first inflate.
		this(-1, 1000000, 1000000);
	}

	/**
	 * Same as inflateInto, but a guard other than 309649442 makes it return without inflating once
	 * the first magic byte matches. Errors are wrapped by ErrorUtil.
	 */
	public void inflateWithFlag(Buffer buffer, byte[] output, int guard) {
		try {
			if (buffer.data[buffer.offset * -612074329] == 31) {
				if (guard != 309649442) {
					return;
				}

				if (buffer.data[1 + -612074329 * buffer.offset] == -117) {
					if (this.inflater == null) {
						if (guard != 309649442) {
							throw new IllegalStateException();
						}

						this.inflater = new Inflater(true);
					}

					try {
						this.inflater.setInput(buffer.data, 10 + -612074329 * buffer.offset, buffer.data.length - (8 + (10 + -612074329 * buffer.offset)));
						this.inflater.inflate(output);
					} catch (Exception inflateError) {
						this.inflater.reset();
						throw new RuntimeException("");
					}

					this.inflater.reset();
					return;
				}

				if (guard != 309649442) {
					return;
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "rp.f(" + ')');
		}
	}

	GzipDecompressor(int flags, int inputLimit, int outputLimit) {
	}

	/**
	 * Same steps as inflateInto: magic check, header and trailer skip, inflate, reset.
	 */
	public void inflateIntoBuffer(Buffer buffer, byte[] output) {
		if (buffer.data[buffer.offset * -612074329] == 31 && buffer.data[1 + -612074329 * buffer.offset] == -117) {
			if (this.inflater == null) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.data, 10 + -612074329 * buffer.offset, buffer.data.length - (8 + (10 + -612074329 * buffer.offset)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	public void inflateCheckedMagic(Buffer buffer, byte[] output) {
		if (buffer.data[buffer.offset * -612074329] == 31 && buffer.data[1 + 1417679423 * buffer.offset] == 1633834095) {
			if (this.inflater == null) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.data, 10 + -612074329 * buffer.offset, buffer.data.length - (8 + (10 + -612074329 * buffer.offset)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}
}
