/*
 * Reads and writes numbers, strings and variable-length encodings in a byte array through one
 * cursor. Each reader undoes a matching writer: writeShortA with readUnsignedShortAdd, reserve
 * with readVarLength, writeVarInt with readVarInt, writeIntMixedEndian with readIntME. Every
 * access first advances the encoded offset and then touches the byte just passed. Going past the
 * array's end throws ArrayIndexOutOfBoundsException from the array access itself.
 */
package unnamed;

import net.runelite.rs.api.RSBuffer;

/**
 * Byte buffer over an array, read and written at one cursor. Multi-byte values are big-endian
 * unless the name says otherwise. The cursor is stored encoded: offset * -612074329 is the byte
 * position, and a position p is stored as p * 1441360663.
 *
 * Strings are CP1252 bytes ended by a zero byte. A smart is one byte below 128, otherwise a short
 * with the top bit set. The Add / Neg / Sub variants are the packet forms of a byte: value + 128,
 * -value and 128 - value.
 */
public class Buffer implements RSBuffer {

	/**
	 * CRC-32 table (polynomial 0xEDB88320), used by IgnoreList.computeCrc.
	 */
	public static int[] crcTable = new int[256];

	static {
		// Each entry is i put through eight shift-and-xor steps, xoring in the reversed polynomial
		// whenever the low bit is 1.
		for (int i = 0; i < 256; ++i) {
			int crc = i;
			for (int bit = 0; bit < 8; ++bit) {
				if ((crc & 1) == 1) {
					crc = crc >>> 1 ^ 0xEDB88320;
				} else {
					crc >>>= 1;
				}
			}
			crcTable[i] = crc;
		}
	}

	public byte[] data;
	public int offset;

	/** A buffer of size bytes, its array taken from BufferPool (a pooled one when the length matches). */
	public Buffer(int size) {
		this.data = BufferPool.borrowBuffer(size, false);
		this.offset = 0;
	}

	/** Gives the array back to BufferPool (through MapLoader.recycleBuffer); the buffer is done with. */
	public void releaseArray() {
		if (this.data != null) {
			// data is set to null so a second call hands nothing back; any later read or write
			// then fails on the null array.
			MapLoader.recycleBuffer(this.data, (byte) 1);
			this.data = null;
		}
	}

	public Buffer(byte[] data) {
		this.data = data;
		this.offset = 0;
	}

	/**
	 * Loads the sprite file (group, file) of the archive into the shared sprite tables through
	 * SpriteLoader.parseSpriteData. False when the archive has no such file.
	 */
	public static boolean isPresent(Archive archive, int group, int file, int guard) {
		// The whole file is parsed at once; nothing is kept in this buffer.
		byte[] bytes = archive.getFile(group, file, (byte) 1);
		if (bytes == null) {
			return false;
		} else {
			SpriteLoader.parseSpriteData(bytes);
			return true;
		}
	}

	// ---------------------------------------------------------------- writers

	public void writeByte(int value, short guard) {
		// The cursor is advanced first and the byte written one behind it, at the old position:
		// from position 5 this writes byte 5 and leaves the cursor at 6. The cast keeps only the
		// low 8 bits.
		this.data[(this.offset += 1441360663) * -612074329 - 1] = (byte) value;
	}

	public void writeShort(int value, byte guard) {
		this.writeByte(value >> 8, (short) 0);
		this.writeByte(value, (short) 0);
	}

	public void writeMedium(int value, short guard) {
		this.writeByte(value >> 16, (short) 0);
		this.writeByte(value >> 8, (short) 0);
		this.writeByte(value, (short) 0);
	}

	public void writeInt(int value, int guard) {
		this.writeByte(value >> 24, (short) 0);
		this.writeByte(value >> 16, (short) 0);
		this.writeByte(value >> 8, (short) 0);
		this.writeByte(value, (short) 0);
	}

	public void writeLong(long value) {
		// High half first, so the eight bytes are big-endian.
		this.writeInt((int) (value >> 32), 0);
		this.writeInt((int) value, 0);
	}

	public void writeByteValue(int value, byte guard) {
		this.writeByte(value, (short) 0);
	}

	public void writeBoolean(boolean value, byte guard) {
		this.writeByte(value ? 1 : 0, (short) 0);
	}

	/**
	 * CP1252 bytes of the text and a zero byte: ScriptCache.encodedLength(text) bytes.
	 */
	public void writeString(String text, int guard) {
		int length = text.length();
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			int b;
			// Characters 1 to 127 and 160 to 255 map to themselves. Others are looked up in
			// SpecialChars.chars, where index k gives byte 128 + k, and anything unmatched becomes
			// '?'. Char 0 also becomes '?', so the zero terminator cannot appear early.
			if ((c > 0 && c < 128) || (c >= 160 && c <= 255)) {
				b = c;
			} else {
				b = '?';
				for (int k = 0; k < 32; ++k) {
					if (SpecialChars.chars[k] == c && c != 0) {
						b = 128 + k;
						break;
					}
				}
			}
			this.writeByte(b, (short) 0);
		}
		this.writeByte(0, (short) 0);
	}

	public void writeBytes(byte[] src, int start, int length, int guard) {
		for (int i = start; i < start + length; ++i) {
			this.writeByte(src[i], (short) 0);
		}
	}

	/**
	 * Writes a length as a smart (one byte below 128, else a short plus 32768), the prefix that
	 * readVarLength reads back.
	 */
	public void reserve(int length, int guard) {
		// Example: 200 is written as the short 33000, bytes 0x80 0xC8; readSmart sees 0x80 >= 128
		// and returns 33000 - 32768 = 200. Lengths from 32768 up, or below 0, throw.
		if (length >= 0 && length < 128) {
			this.writeByte(length, (short) 0);
		} else if (length >= 0 && length < 32768) {
			this.writeShort(length + 32768, (byte) 0);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Writes a variable-length unsigned int, seven bits a byte, high groups first; every byte but
	 * the last has bit 7 set.
	 */
	public void writeVarInt(int value, byte guard) {
		// Each set test decides whether another leading group is needed. Example: 300 writes 300
		// >>> 7 | 128 = 130, then 300 & 127 = 44.
		if ((value & -128) != 0) {
			if ((value & -16384) != 0) {
				if ((value & -2097152) != 0) {
					if ((value & -268435456) != 0) {
						this.writeByte(value >>> 28 | 128, (short) 0);
					}
					this.writeByte(value >>> 21 | 128, (short) 0);
				}
				this.writeByte(value >>> 14 | 128, (short) 0);
			}
			this.writeByte(value >>> 7 | 128, (short) 0);
		}
		this.writeByte(value & 127, (short) 0);
	}

	/**
	 * Size byte of a packet with a one-byte length.
	 */
	public void writeLength(int length, short guard) {
		this.writeByte(length, (short) 0);
	}

	public void writeSize(int length, short guard) {
		this.writeByte(length, (short) 0);
	}

	public void writeHeader(int length, short guard) {
		this.writeByte(length, (short) 0);
	}

	public void putValue(int value, short guard) {
		this.writeByte(value, (short) 0);
	}

	/**
	 * Fills the one-byte size placeholder that precedes the last `size` bytes written.
	 */
	public void putSize(int size, int guard) {
		if (size >= 0 && size <= 255) {
			// Example: write a zero placeholder, then 10 bytes, then call putSize(10); the
			// placeholder sits 11 bytes behind the cursor and receives 10.
			this.data[this.offset * -612074329 - size - 1] = (byte) size;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void writeShortValue(int value, byte guard) {
		this.writeShort(value, (byte) 0);
	}

	public void writeEncodedInt(int value, byte guard) {
		this.writeVarInt(value, (byte) 0);
	}

	/** Value + 128. */
	public void writeByteA(int value, byte guard) {
		this.writeByte(value + 128, (short) 0);
	}

	/** 128 - value. */
	public void writeByteB(int value, int guard) {
		this.writeByte(128 - value, (short) 0);
	}

	public void writeByteSubtracted(int value, int guard) {
		this.writeByteB(value, guard);
	}

	/** -value. */
	public void writeByteC(int value, byte guard) {
		this.writeByte(-value, (short) 0);
	}

	/** High byte, then low byte + 128. */
	public void writeShortA(int value, int guard) {
		this.writeByte(value >> 8, (short) 0);
		this.writeByte(value + 128, (short) 0);
	}

	public void writeShortAdded(int value, int guard) {
		this.writeShortA(value, guard);
	}

	/** Low byte + 128, then high byte. */
	public void writeShortB(int value, byte guard) {
		this.writeByte(value + 128, (short) 0);
		this.writeByte(value >> 8, (short) 0);
	}

	public void writeShortLittleEndian(int value, int guard) {
		this.writeByte(value, (short) 0);
		this.writeByte(value >> 8, (short) 0);
	}

	/** Bytes 2, 3, 0, 1 of the big-endian int. */
	public void writeIntMixedEndian(int value, byte guard) {
		this.writeByte(value >> 8, (short) 0);
		this.writeByte(value, (short) 0);
		this.writeByte(value >> 24, (short) 0);
		this.writeByte(value >> 16, (short) 0);
	}

	// ---------------------------------------------------------------- readers

	public int readUnsignedByte(int guard) {
		// & 255 turns the signed array byte into 0 to 255.
		return this.data[(this.offset += 1441360663) * -612074329 - 1] & 255;
	}

	public byte readByte(int guard) {
		return this.data[(this.offset += 1441360663) * -612074329 - 1];
	}

	public int readUnsignedShort(int guard) {
		// The cursor moves by two first; the two bytes behind it are then combined high byte
		// first.
		this.offset += 1441360663 * 2;
		int end = this.offset * -612074329;
		return ((this.data[end - 2] & 255) << 8) + (this.data[end - 1] & 255);
	}

	public int readUShort(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readShort(int guard) {
		int value = this.readUnsignedShort(guard);
		// Values above 32767 are negatives in two's complement: 65535 gives -1.
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	public int readMedium(int guard) {
		this.offset += 1441360663 * 3;
		int end = this.offset * -612074329;
		return ((this.data[end - 3] & 255) << 16) + ((this.data[end - 2] & 255) << 8) + (this.data[end - 1] & 255);
	}

	public int readInt(int guard) {
		this.offset += 1441360663 * 4;
		int end = this.offset * -612074329;
		return ((this.data[end - 4] & 255) << 24) + ((this.data[end - 3] & 255) << 16) + ((this.data[end - 2] & 255) << 8) + (this.data[end - 1] & 255);
	}

	public int readIntValue(int guard) {
		return this.readInt(guard);
	}

	public int readValue(int guard) {
		return this.readInt(guard);
	}

	public long readLong(int guard) {
		// Masking each int to 32 bits keeps a negative low half from spreading its sign into the
		// high half when added.
		long high = (long) this.readInt(guard) & 4294967295L;
		long low = (long) this.readInt(guard) & 4294967295L;
		return (high << 32) + low;
	}

	public float readFloat(int guard) {
		return Float.intBitsToFloat(this.readInt(guard));
	}

	/**
	 * Reads CP1252 bytes up to a zero byte, which is consumed.
	 */
	public String readString(int guard) {
		// The loop consumes through the terminator, so the length excludes it. Example: "ab"
		// followed by zero, read from position 10, leaves the cursor at 13 with length 2. An empty
		// string skips decoding.
		int start = this.offset * -612074329;
		while (this.data[(this.offset += 1441360663) * -612074329 - 1] != 0) {
		}
		int length = this.offset * -612074329 - start - 1;
		return length == 0 ? "" : ListenerOnHover.decodeSpecialChars(this.data, start, length, (short) -22854);
	}

	public String readText(int guard) {
		return this.readString(guard);
	}

	public String readStringAlt(int guard) {
		return this.readString(guard);
	}

	public String readStringCp1252(int guard) {
		return this.readString(guard);
	}

	public void readBytes(byte[] dest, int start, int length, int guard) {
		for (int i = start; i < start + length; ++i) {
			dest[i] = this.data[(this.offset += 1441360663) * -612074329 - 1];
		}
	}

	public void readBytesInto(byte[] dest, int start, int length, int guard) {
		this.readBytes(dest, start, length, guard);
	}

	public void readBytesAlt(byte[] dest, int start, int length, int guard) {
		this.readBytes(dest, start, length, guard);
	}

	/**
	 * Skips one 8-byte value.
	 */
	public void skipBytes(int guard) {
		// The cursor moves by eight bytes without reading them.
		this.offset += 1441360663 * 8;
	}

	/**
	 * Skips one id as written by readId.
	 */
	public void skipValue(int guard) {
		this.readId(guard);
	}

	/**
	 * Unsigned smart: a byte below 128 is the value, otherwise a short minus 32768 (0..32767).
	 */
	public int readSmart(int guard) {
		// The first byte is peeked without moving the cursor, to choose the width. Example: bytes
		// 0x85 0x00 give 0x8500 - 32768 = 1280.
		int peek = this.data[this.offset * -612074329] & 255;
		return peek < 128 ? this.readUnsignedByte(guard) : this.readUnsignedShort(guard) - 32768;
	}

	public int readUShortSmart(int guard) {
		return this.readSmart(guard);
	}

	public int readShortSmart(int guard) {
		return this.readSmart(guard);
	}

	public int readSmallSigned(int guard) {
		return this.readSmart(guard);
	}

	public int readSmartUnsigned(int guard) {
		return this.readSmart(guard);
	}

	/**
	 * Length prefix written by reserve.
	 */
	public int readVarLength(int guard) {
		return this.readSmart(guard);
	}

	public int readLength(int guard) {
		return this.readSmart(guard);
	}

	/**
	 * Sum of smarts: each 32767 adds 32767 and continues, the first smaller one ends it.
	 */
	public int readLargeSmart(int guard) {
		int total = 0;
		int part;
		// Example: smarts 32767, 32767, 5 give 65539.
		for (part = this.readSmart(guard); part == 32767; part = this.readSmart(guard)) {
			total += 32767;
		}
		return total + part;
	}

	/**
	 * An id of two bytes when the top bit is clear, otherwise four bytes with the top bit removed.
	 */
	public int readId(int guard) {
		// A negative signed byte means the top bit is set. The four-byte form is then read, and &
		// MAX_VALUE drops that bit.
		if (this.data[this.offset * -612074329] < 0) {
			return this.readInt(guard) & Integer.MAX_VALUE;
		} else {
			return this.readUnsignedShort(guard);
		}
	}

	public int readCompact(int guard) {
		return this.readId(guard);
	}

	/**
	 * As readId, but a two-byte 32767 stands for no id and gives -1.
	 */
	public int readNullableId(int guard) {
		if (this.data[this.offset * -612074329] < 0) {
			return this.readInt(guard) & Integer.MAX_VALUE;
		} else {
			int value = this.readUnsignedShort(guard);
			// Only the two-byte form can give -1; a four-byte 32767 is returned as it is.
			return value == 32767 ? -1 : value;
		}
	}

	/**
	 * Variable-length unsigned int written by writeVarInt.
	 */
	public int readVarInt(int guard) {
		int b = this.readByte(guard);
		int value;
		for (value = 0; b < 0; b = this.readByte(guard)) {
			// With each continuation byte, its low seven bits are added and the whole is shifted
			// left by seven. For 130, 44 this makes 2 << 7 = 256, and the final byte's | gives
			// 300.
			value = (value | b & 127) << 7;
		}
		return value | b;
	}

	public int readPackedInt(int guard) {
		return this.readVarInt(guard);
	}

	public int readTypeId(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readSmallUnsigned(int guard) {
		return this.readUnsignedByte(guard);
	}

	public int readCount(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readBaseX(int guard) {
		return this.readUnsignedShort(guard);
	}

	public int readBaseY(int guard) {
		return this.readUnsignedShort(guard);
	}

	// ---------------------------------------------------------------- packet forms

	/** Stored as -value. */
	public int readUnsignedByteNeg(int guard) {
		// Example: a stored 0xFB (-5) gives -251 & 255 = 5.
		return -this.readUnsignedByte(guard) & 255;
	}

	/** Stored as 128 - value. */
	public int readUnsignedByteSub(int guard) {
		// Example: a stored 123 gives 128 - 123 = 5; the mask wraps results below zero back into 0
		// to 255.
		return 128 - this.readUnsignedByte(guard) & 255;
	}

	public int readUByteAlt(int guard) {
		return this.readUnsignedByteNeg(guard);
	}

	public byte readByteAdd(int guard) {
		// Example: a stored 133 gives 5.
		return (byte) (this.readUnsignedByte(guard) - 128);
	}

	public byte readByteNeg(int guard) {
		return (byte) -this.readUnsignedByte(guard);
	}

	public byte readByteSub(int guard) {
		return (byte) (128 - this.readUnsignedByte(guard));
	}

	/** High byte, then low byte + 128 (the form writeShortA writes). */
	public int readUnsignedShortAdd(int guard) {
		int high = this.readUnsignedByte(guard);
		// Subtracting 128 and masking undoes the + 128 with wrap-around: low byte 200 was stored
		// as 72, and 72 - 128 = -56, which & 255 turns back into 200.
		return (high << 8) + (this.readUnsignedByte(guard) - 128 & 255);
	}

	public int readUShortAdd(int guard) {
		return this.readUnsignedShortAdd(guard);
	}

	/** Low byte first. */
	public int readUnsignedShortLE(int guard) {
		int low = this.readUnsignedByte(guard);
		return (this.readUnsignedByte(guard) << 8) + low;
	}

	/** Low byte + 128, then high byte (the form writeShortB writes). */
	public int readUnsignedShortLEAdd(int guard) {
		int low = this.readUnsignedByte(guard) - 128 & 255;
		return (this.readUnsignedByte(guard) << 8) + low;
	}

	public int readShortAlt(int guard) {
		// Read as readUnsignedShortLEAdd, then sign-extended as in readShort.
		int value = this.readUnsignedShortLEAdd(guard);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	public int readShortSigned(int guard) {
		return this.readShort(guard);
	}

	/** Bytes 2, 3, 0, 1 of the big-endian int (the form writeIntMixedEndian writes). */
	public int readIntME(int guard) {
		int b2 = this.readUnsignedByte(guard);
		int b3 = this.readUnsignedByte(guard);
		int b0 = this.readUnsignedByte(guard);
		int b1 = this.readUnsignedByte(guard);
		// Example: bytes 0x03 0x04 0x01 0x02 give 0x01020304.
		return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
	}

	/** Little-endian int. */
	public int readIntAlt(int guard) {
		int b3 = this.readUnsignedByte(guard);
		int b2 = this.readUnsignedByte(guard);
		int b1 = this.readUnsignedByte(guard);
		int b0 = this.readUnsignedByte(guard);
		// Example: bytes 0x04 0x03 0x02 0x01 give 0x01020304.
		return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
	}
}
