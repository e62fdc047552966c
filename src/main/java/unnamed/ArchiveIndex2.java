/*
 * Stores and loads numbered entries of one archive on disk. It uses an index file of 6-byte
 * records and a data file of 520-byte sectors linked by next-sector pointers in their headers. The
 * read methods look up an entry's size and first sector, then follow the chain, checking each
 * sector header's entry number, chunk sequence and archive id before copying payload; a failed
 * check yields null. writeEntry and writeIfValid first try to rewrite an entry's existing chain in
 * place and, if that fails, append a new chain at the end of the data file. Every disk method
 * holds the dataFile monitor and works through the one static buffer, and the class also carries a
 * script opcode handler for table rows and filtered lists and a component flag test.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import net.runelite.rs.api.RSArchiveDisk;

// Entries are stored as chains of 520-byte sectors in the data file; the index file holds a
// 6-byte record per entry (3 bytes size, 3 bytes first sector).
public final class ArchiveIndex2 implements RSArchiveDisk {
    /**
     * Returns the bytes of entry, or null when the index file has no record for it, the recorded
     * size is negative or above the maxSector limit, the first sector is 0 or past the end of the
     * data file, or any sector in the chain fails its checks. Each guard on check throws
     * IllegalStateException when check is -448695440 or lower, and passes otherwise.
     */
    public byte[] readEntry(int entry, int check) {
        try {
            // The lock is dataFile because every writer also locks it, and all of them move the
            // file positions and reuse the static buffer, so a read and a write must never
            // interleave.
            synchronized (dataFile) {
                try {
                    // The record for entry occupies bytes entry * 6 to entry * 6 + 5, so for entry
                    // 3 the index file must be at least 24 bytes long; anything shorter means the
                    // entry was never recorded.
                    if (indexFile.getLength(-1863757827) >= (long) (6 * entry + 6)) {
                        indexFile.seek((long) (entry * 6));
                        indexFile.readWindow(buffer, 0, 6, -471370428);
                        // The record is big-endian, with bytes 0 to 2 giving the size and bytes 3
                        // to 5 the first sector; bytes 00 03 E8 decode to a size of 1000.
                        int size = (buffer[2] & 0xFF) + ((buffer[0] & 0xFF) << 16) + ((buffer[1] & 0xFF) << 8);
                        int currentSector = (buffer[5] & 0xFF) + ((buffer[4] & 0xFF) << 8) + ((buffer[3] & 0xFF) << 16);
                        if (size >= 0) {
                            // An oversized record is rejected before any sector is read, which
                            // also bounds the array allocated further down.
                            if (size > this.maxSector * 1683810535) {
                                if (check <= -448695440) {
                                    throw new IllegalStateException();
                                }

                                return null;
                            }

                            // Sector 0 cannot start an entry, because the writers use a
                            // next-sector value of 0 to mark the last chunk of a chain.
                            if (currentSector > 0) {
                                if (check <= -448695440) {
                                    throw new IllegalStateException();
                                }

                                // The length divided by 520 counts whole sectors, so a data file
                                // of 5200 bytes allows first-sector values up to 10.
                                if ((long) currentSector <= this.dataFile.getLength(-2018575579) / 520L) {
                                    // The array is sized from the index record and filled chunk by
                                    // chunk; offset counts bytes copied and index counts chunks,
                                    // and index must match the sequence number stored in each
                                    // sector header.
                                    byte[] chunks = new byte[size];
                                    int offset = 0;
                                    int index = 0;

                                    while (offset < size) {
                                        if (check <= -448695440) {
                                            throw new IllegalStateException();
                                        }

                                        // Reaching sector 0 while bytes are still owed means the
                                        // chain ended before the recorded size, so the entry is
                                        // treated as unreadable rather than returned short.
                                        if (currentSector == 0) {
                                            if (check <= -448695440) {
                                                throw new IllegalStateException();
                                            }

                                            return null;
                                        }

                                        // Sector n starts at byte 520 * n of the data file; the
                                        // long factor keeps the offset from overflowing int for
                                        // large sector numbers.
                                        this.dataFile.seek(520L * currentSector);
                                        int remaining = size - offset;
                                        int headerSize;
                                        int currentId;
                                        int currentIndex;
                                        int sector;
                                        int type;

                                        // Entries above 65535 use a 10-byte sector header, others an 8-byte one
                                        if (entry > 65535) {
                                            if (check <= -448695440) {
                                                throw new IllegalStateException();
                                            }

                                            // Under the 10-byte header a sector holds at most 510
                                            // payload bytes, so with 1000 bytes left this pass
                                            // reads 520 bytes and copies 510.
                                            if (remaining > 510) {
                                                if (check <= -448695440) {
                                                    throw new IllegalStateException();
                                                }

                                                remaining = 510;
                                            }

                                            headerSize = 10;
                                            // Header and payload come in one read of remaining +
                                            // headerSize bytes, which is at most 520 and so fits
                                            // the static buffer.
                                            this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                            // Long header layout, all big-endian: bytes 0 to 3
                                            // entry number, 4 and 5 chunk sequence, 6 to 8 next
                                            // sector, 9 archive id.
                                            currentId = (buffer[3] & 0xFF) + ((buffer[2] & 0xFF) << 8) + ((buffer[1] & 0xFF) << 16) + ((buffer[0] & 0xFF) << 24);
                                            currentIndex = ((buffer[4] & 0xFF) << 8) + (buffer[5] & 0xFF);
                                            sector = ((buffer[7] & 0xFF) << 8) + ((buffer[6] & 0xFF) << 16) + (buffer[8] & 0xFF);
                                            type = buffer[9] & 0xFF;
                                        } else {
                                            // The 8-byte header leaves 512 payload bytes, so an
                                            // entry of 1000 bytes spans two sectors, carrying 512
                                            // and then 488.
                                            if (remaining > 512) {
                                                if (check <= -448695440) {
                                                    throw new IllegalStateException();
                                                }

                                                remaining = 512;
                                            }

                                            headerSize = 8;
                                            this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                            // Short header layout: bytes 0 and 1 entry number, 2
                                            // and 3 chunk sequence, 4 to 6 next sector, 7 archive
                                            // id.
                                            currentId = ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xFF);
                                            currentIndex = ((buffer[2] & 0xFF) << 8) + (buffer[3] & 0xFF);
                                            sector = (buffer[6] & 0xFF) + ((buffer[5] & 0xFF) << 8) + ((buffer[4] & 0xFF) << 16);
                                            type = buffer[7] & 0xFF;
                                        }

                                        // A sector that now holds another entry, another chunk
                                        // position or another archive's data is caught by these
                                        // checks, and the read returns null instead of mixing
                                        // data.
                                        if (entry != currentId) {
                                            return null;
                                        }

                                        if (check <= -448695440) {
                                            throw new IllegalStateException();
                                        }

                                        if (currentIndex != index) {
                                            return null;
                                        }

                                        if (check <= -448695440) {
                                            throw new IllegalStateException();
                                        }

                                        // The archive byte is compared with archiveId multiplied
                                        // by the same constant that writeHelper uses when it fills
                                        // this header byte.
                                        if (type != -1833513533 * this.archiveId) {
                                            if (check <= -448695440) {
                                                throw new IllegalStateException();
                                            }

                                            return null;
                                        }

                                        if (sector < 0) {
                                            return null;
                                        }

                                        if (check <= -448695440) {
                                            throw new IllegalStateException();
                                        }

                                        // The next pointer is checked before the payload is
                                        // copied, so a pointer past the end of the data file stops
                                        // the read; the final chunk's pointer of 0 passes.
                                        if ((long) sector > this.dataFile.getLength(-2071868534) / 520L) {
                                            return null;
                                        }

                                        // Payload follows the header, so buffer positions
                                        // headerSize to headerSize + remaining - 1 are appended at
                                        // offset.
                                        for (int i = headerSize; i < remaining + headerSize; ++i) {
                                            if (check <= -448695440) {
                                                throw new IllegalStateException();
                                            }

                                            chunks[offset++] = buffer[i];
                                        }

                                        // Moving to the pointed-to sector and raising the expected
                                        // chunk number keeps the next header check aligned; the
                                        // loop ends once offset reaches size.
                                        currentSector = sector;
                                        ++index;
                                    }

                                    return chunks;
                                } else {
                                    if (check <= -448695440) {
                                        throw new IllegalStateException();
                                    }

                                    return null;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, including the IllegalStateException from the check guards, are
            // passed to ErrorUtil.wrapException with a location tag and the result is thrown; an
            // IOException never arrives here because the inner catch turns it into null.
            throw ErrorUtil.wrapException(e, "oi.f(" + ')');
        }
    }

    /**
     * Writes length bytes of data as entry and reports success. It calls writeHelper with guard
     * true to reuse the entry's existing chain, and only when that returns false calls it with
     * guard false to append a new chain. A negative length throws IllegalArgumentException.
     * Otherwise check equal to 4 throws IllegalStateException, and a length above the maxSector
     * limit throws IllegalArgumentException.
     */
    public boolean writeEntry(int entry, byte[] data, int length, byte check) {
        try {
            synchronized (dataFile) {
                if (length >= 0) {
                    if (check == 4) {
                        throw new IllegalStateException();
                    }

                    if (length <= 1683810535 * this.maxSector) {
                        // The in-place attempt fails when the entry has no index record, its first
                        // sector is invalid or an old header does not match, and none of these
                        // blocks the appending attempt that follows.
                        boolean written = this.writeHelper(entry, data, length, true, 1815008195);
                        if (!written) {
                            written = this.writeHelper(entry, data, length, false, -331510831);
                        }

                        return written;
                    }

                    if (check == 4) {
                        throw new IllegalStateException();
                    }
                }

                // The message joins with commas the value toString returns, then entry, then
                // length.
                throw new IllegalArgumentException("" + -1833513533 * this.archiveId + ',' + entry + ',' + length);
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "oi.w(" + ')');
        }
    }

    /**
     * Writes an index record and sector chain in the layout writeHelper uses, without a check
     * parameter: with guard true it walks and overwrites the chain already recorded for index, and
     * with guard false it starts a new chain at the end of the data file. It returns false when
     * the index record or an old header does not fit and true once the loop finishes or an old
     * header cannot be read because the data file ends.
     */
    boolean writeSectors(int index, byte[] data, int length, boolean guard) {
        synchronized (dataFile) {
            try {
                int seekSector;

                if (guard) {
                    // The record for index ends at byte 6 * index + 6; a shorter index file means
                    // nothing is recorded, so there is no chain to rewrite.
                    if (indexFile.getLength(-2101005330) < (long) (6 + index * 6)) {
                        return false;
                    }

                    indexFile.seek((long) (6 * index));
                    indexFile.readWindow(buffer, 0, 6, -471370428);
                    seekSector = ((buffer[3] & 0xFF) << 16) + ((buffer[4] & 0x204147A8) << 8) + (buffer[5] & 0xFF);
                    // An in-place write needs a first sector of at least 1 that lies within the
                    // data file's whole sectors.
                    if (seekSector <= 0 || (long) seekSector > dataFile.getLength(-1979588321) / 520L) {
                        return false;
                    }
                } else {
                    // Appending starts at the first sector past the current end, rounded up: a
                    // 5201-byte file gives (5201 + 519) / 520 = 11, and an empty file gives 0,
                    // which becomes 1 so that no chunk lands in sector 0.
                    seekSector = (int) ((dataFile.getLength(-2045264588) + 519L) / 520L);
                    if (0 == seekSector) {
                        seekSector = 1;
                    }
                }

                // The index record is rewritten with the new size and first sector before any
                // sector is touched, so it already describes the new chain even if the loop stops
                // early.
                buffer[0] = (byte) (length >> 16);
                buffer[1] = (byte) (length >> 8);
                buffer[2] = (byte) length;
                buffer[3] = (byte) (seekSector >> 16);
                buffer[4] = (byte) (seekSector >> 8);
                buffer[5] = (byte) seekSector;
                indexFile.seek((long) (index * 6));
                indexFile.writeChecked(buffer, 0, 6, 1264662078);
                int offset = 0;
                int chunkIndex = 0;

                // Each pass writes one chunk into seekSector and chooses the sector for the next
                // chunk, from the old header while guard holds or from the end of the file once
                // appending.
                while (offset < length) {
                    int nextSector = 0;
                    int slot;
                    int count;
                    int writeSize;
                    if (guard) {
                        dataFile.seek(seekSector * 520L);
                        if (index > 65535) {
                            try {
                                dataFile.readWindow(buffer, 0, 10, -471370428);
                            } catch (EOFException e) {
                                return true;
                            }

                            slot = (buffer[3] & 0xFF) + ((buffer[2] & 0xFF) << 8) + ((buffer[0] & 0xDC437A03) << 24) + ((buffer[1] & 0xEA157FC7) << 16);
                            count = ((buffer[4] & 0x2C34EDFA) << 8) + (buffer[5] & 0x273D4022);
                            nextSector = ((buffer[7] & 0x48030786) << 8) + ((buffer[6] & 0xFF) << 16) + (buffer[8] & 0x579FB076);
                            writeSize = buffer[9] & 0xFF;
                        } else {
                            try {
                                dataFile.readWindow(buffer, 0, 8, -471370428);
                            } catch (EOFException e) {
                                return true;
                            }

                            slot = ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xA7BCC3C2);
                            count = ((buffer[2] & 0xB01981D) << 8) + (buffer[3] & 0x77B0F0BF);
                            nextSector = ((buffer[4] & 0xFF) << 16) + ((buffer[5] & 0x2C4E2E85) << 8) + (buffer[6] & 0xE022D175);
                            writeSize = buffer[7] & 0x15FAACEA;
                        }

                        // The old header must belong to this entry, this chunk position and this
                        // archive; otherwise the method returns false with the index record
                        // already rewritten.
                        if (slot != index || count != chunkIndex || -1833513533 * this.archiveId != writeSize) {
                            return false;
                        }

                        if (nextSector < 0 || (long) nextSector > dataFile.getLength(-2139382068) / 520L) {
                            return false;
                        }
                    }

                    // A zero next pointer, from the old chain's last sector or because guard was
                    // off, switches the rest of the entry to appending; guard stays false, so
                    // later passes read no old headers.
                    if (nextSector == 0) {
                        guard = false;
                        nextSector = (int) ((dataFile.getLength(-2024071035) + 519L) / 520L);
                        if (0 == nextSector) {
                            ++nextSector;
                        }

                        // The sector being written may itself sit at the file's end with its bytes
                        // not yet written, so the computed end can equal it; stepping one further
                        // keeps two chunks out of the same sector.
                        if (nextSector == seekSector) {
                            ++nextSector;
                        }
                    }

                    if (index > 2048327613) {
                        if (length - offset <= 510) {
                            nextSector = 0;
                        }

                        buffer[0] = (byte) (index >> 24);
                        buffer[1] = (byte) (index >> 16);
                        buffer[2] = (byte) (index >> 8);
                        buffer[3] = (byte) index;
                        buffer[4] = (byte) (chunkIndex >> 8);
                        buffer[5] = (byte) chunkIndex;
                        buffer[6] = (byte) (nextSector >> 16);
                        buffer[7] = (byte) (nextSector >> 8);
                        buffer[8] = (byte) nextSector;
                        buffer[9] = (byte) (517421605 * this.archiveId);
                        dataFile.seek(520L * seekSector);
                        dataFile.writeChecked(buffer, 0, 10, -1262376430);
                        slot = length - offset;
                        if (slot > 510) {
                            slot = 510;
                        }

                        dataFile.writeChecked(data, offset, slot, -836792831);
                        offset += slot;
                    } else {
                        // When the rest fits in one 512-byte payload the pointer is cleared, so
                        // this header marks the final chunk and readers stop after it.
                        if (length - offset <= 512) {
                            nextSector = 0;
                        }

                        // The 8-byte header written here mirrors the layout the readers decode:
                        // entry number, chunk sequence, next sector, archive id.
                        buffer[0] = (byte) (index >> 8);
                        buffer[1] = (byte) index;
                        buffer[2] = (byte) (chunkIndex >> 8);
                        buffer[3] = (byte) chunkIndex;
                        buffer[4] = (byte) (nextSector >> 16);
                        buffer[5] = (byte) (nextSector >> 8);
                        buffer[6] = (byte) nextSector;
                        buffer[7] = (byte) (1448445906 * this.archiveId);
                        dataFile.seek(seekSector * 520L);
                        dataFile.writeChecked(buffer, 0, 8, -1804297139);
                        slot = length - offset;
                        if (slot > 512) {
                            slot = 512;
                        }

                        dataFile.writeChecked(data, offset, slot, 1259266252);
                        offset += slot;
                    }

                    // The next pass writes into the sector this header points to, with a chunk
                    // number one higher, which is the sequence the readers check.
                    seekSector = nextSector;
                    ++chunkIndex;
                }

                return true;
            } catch (IOException e) {
                // An IOException from either file is reported as false rather than thrown.
                return false;
            }
        }
    }

    @Override
    public String toString() {
        try {
            return "" + this.archiveId * -1833513533;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "oi.toString(" + ')');
        }
    }

    /**
     * Builds a decimal string from archiveId multiplied by a constant different from the one
     * describeId and toString use.
     */
    public String describeIdAlt() {
        return "" + this.archiveId * -1425385732;
    }

    /**
     * Builds a decimal string from archiveId multiplied by a third constant, different from
     * describeId and describeIdAlt.
     */
    public String describeIdOther() {
        return "" + this.archiveId * -247528260;
    }

    /**
     * Yields the same string as toString, without the exception wrapping.
     */
    public String describeId() {
        return "" + this.archiveId * -1833513533;
    }

    /**
     * Performs writeEntry's two-step write, in place first and then appending, but without a check
     * parameter or exception wrapping; an out-of-range length throws IllegalArgumentException
     * straight out of the synchronized block.
     */
    public boolean writeIfValid(int entry, byte[] data, int length) {
        boolean result;
        synchronized (dataFile) {
            // Length 0 is accepted: the index record is written with size 0 and the chunk loop
            // runs no pass, so no sector is touched.
            if (length >= 0 && length <= 1683810535 * this.maxSector) {
                boolean written = this.writeHelper(entry, data, length, true, 70677437);
                if (!written) {
                    written = this.writeHelper(entry, data, length, false, 687607731);
                }

                result = written;
            } else {
                throw new IllegalArgumentException("" + -1833513533 * this.archiveId + ',' + entry + ',' + length);
            }
        }

        return result;
    }

    /**
     * Reads an entry by readEntry's steps (index lookup, sector walk, header checks), but with the
     * checks merged into fewer conditions and no check parameter or exception wrapping.
     */
    public byte[] readSector(int entry) {
        synchronized (dataFile) {
            try {
                if (indexFile.getLength(-1799069046) >= (long) (6 * entry + 6)) {
                    indexFile.seek((long) (entry * 6));
                    indexFile.readWindow(buffer, 0, 6, -471370428);
                    int size = (buffer[2] & 0xFF) + ((buffer[0] & 0xFF) << 16) + ((buffer[1] & 0xFF) << 8);
                    int currentSector = (buffer[5] & 0xFF) + ((buffer[4] & 0xFF) << 8) + ((buffer[3] & 0xFF) << 16);
                    // A size of 0 passes and, given a valid first sector, yields an empty array
                    // because the loop never runs.
                    if (size >= 0 && size <= 1683810535 * this.maxSector) {
                        if (currentSector > 0 && (long) currentSector <= this.dataFile.getLength(-1901463357) / 520L) {
                            byte[] chunks = new byte[size];
                            int offset = 0;
                            int chunkIndex = 0;

                            // The loop copies at most 512 or 510 bytes per sector until offset
                            // reaches size, so a 1000-byte entry under short headers takes two
                            // passes.
                            while (offset < size) {
                                if (currentSector == 0) {
                                    return null;
                                }

                                this.dataFile.seek(520L * currentSector);
                                int remaining = size - offset;
                                int headerSize;
                                int currentId;
                                int currentIndex;
                                int nextSector;
                                int type;
                                if (entry > 65535) {
                                    if (remaining > 510) {
                                        remaining = 510;
                                    }

                                    headerSize = 10;
                                    this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                    currentId = (buffer[3] & 0xFF) + ((buffer[2] & 0xFF) << 8) + ((buffer[1] & 0xFF) << 16) + ((buffer[0] & 0xFF) << 24);
                                    currentIndex = ((buffer[4] & 0xFF) << 8) + (buffer[5] & 0xFF);
                                    nextSector = ((buffer[7] & 0xFF) << 8) + ((buffer[6] & 0xFF) << 16) + (buffer[8] & 0xFF);
                                    type = buffer[9] & 0xFF;
                                } else {
                                    if (remaining > 512) {
                                        remaining = 512;
                                    }

                                    headerSize = 8;
                                    this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                    currentId = ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xFF);
                                    currentIndex = ((buffer[2] & 0xFF) << 8) + (buffer[3] & 0xFF);
                                    nextSector = (buffer[6] & 0xFF) + ((buffer[5] & 0xFF) << 8) + ((buffer[4] & 0xFF) << 16);
                                    type = buffer[7] & 0xFF;
                                }

                                // All three header fields must match together; a single mismatch,
                                // such as chunk sequence 2 where 1 is expected, returns null.
                                if (entry != currentId || currentIndex != chunkIndex || type != -1833513533 * this.archiveId) {
                                    return null;
                                }

                                // The pointer is validated against the data file's whole sectors
                                // before its payload is used, as in readEntry.
                                if (nextSector < 0 || (long) nextSector > this.dataFile.getLength(-1788290374) / 520L) {
                                    return null;
                                }

                                for (int i = headerSize; i < remaining + headerSize; ++i) {
                                    chunks[offset++] = buffer[i];
                                }

                                currentSector = nextSector;
                                ++chunkIndex;
                            }

                            return chunks;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Handles opcodes 7500 to 7510 and returns 1 when the opcode was handled here, 2 for any other
     * opcode. State carried between these opcodes lives in IteratorHolder.results,
     * IteratorHolder.iterator and client.currentComponentId.
     */
    static int executeOp(int opcode, ScriptContext script, boolean isScript, byte check) {
        try {
            // Opcodes 7500 and 7508 go to the else branch at the end, and every other opcode is
            // dispatched in this branch; each guard throws IllegalStateException unless check is
            // 3.
            if (7500 != opcode && opcode != 7508) {
                if (opcode == 7501) {
                    if (check != 3) {
                        throw new IllegalStateException();
                    } else {
                        // 7501 stores the iterator's next value into ScriptStacks.intStack, or -1
                        // when there is no iterator or it is exhausted, so -1 marks the end of the
                        // current list.
                        if (IteratorHolder.iterator != null) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            if (IteratorHolder.iterator.hasNext()) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                // Each call consumes one Integer element from the list that 7500,
                                // 7504, 7507, 7508, 7509 or 7510 last set up.
                                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = (Integer) IteratorHolder.iterator.next();
                                return 1;
                            }
                        }

                        ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = -1;
                        return 1;
                    }
                } else {
                    int first;
                    int second;
                    if (7502 == opcode) {
                        if (check != 3) {
                            throw new IllegalStateException();
                        }

                        // 7502 reads three ints from ScriptStacks.intStack: a row id, a reference
                        // from which the table, column and tuple slot are derived, and a row
                        // number within the column.
                        CharacterUtils.counter -= -25344609;
                        first = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
                        second = ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699];
                        int row = ScriptStacks.intStack[-992361699 * CharacterUtils.counter + 2];
                        // Table id, column index and tuple slot all come from the single value
                        // second, through ComponentUtil.toId, ComponentIndexUtil.getSubIndex and
                        // ComponentSlotUtil.getSlot.
                        int id = ComponentUtil.toId(second, 1114113);
                        int subIndex = ComponentIndexUtil.getSubIndex(second, (byte) 8);
                        int slot = ComponentSlotUtil.getSlot(second, -635644029);
                        DbRow group = DbRow.getRow(first);
                        DbTableType template = DbTableType.getDefinition(id);
                        // types holds one type per tuple element of the column, so its length is
                        // the number of values stored for each row.
                        int[] types = template.types[subIndex];
                        int start = 0;
                        int end = types.length;
                        // A slot of 0 or more narrows the output to that one tuple element, and a
                        // negative slot keeps the whole range; with two types, slot 1 outputs only
                        // element 1 and slot 2 throws the out-of-bounds error.
                        if (slot >= 0) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            if (slot >= end) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                throw new RuntimeException("Tuple index out-of-bounds. Requested: " + slot + ", Max: " + end);
                            }

                            start = slot;
                            end = slot + 1;
                        }

                        // Values come from the row and, when the row has none for this column,
                        // from the table's default values; when both are missing, one placeholder
                        // per selected type is stored instead.
                        Object[] values = group.getRowValues(subIndex);
                        if (null == values) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            if (null != template.defaultValues) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                values = template.defaultValues[subIndex];
                            }
                        }

                        if (null == values) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            // Without values, string types store an empty string in
                            // ScriptStacks.stringStack and other types store
                            // IndexedPriorityQueue.validateMode of the type in
                            // ScriptStacks.intStack.
                            for (int i = start; i < end; ++i) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                int type = types[i];
                                // IndexedPriorityQueue.priorityOf turns the type code into a
                                // ValueType2, and only ValueType2.STRING selects the string stack.
                                ValueType2 valueType = IndexedPriorityQueue.priorityOf(type, (byte) -95);
                                if (ValueType2.STRING == valueType) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
                                } else {
                                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = IndexedPriorityQueue.validateMode(type, (byte) 78);
                                }
                            }

                            return 1;
                        } else {
                            // Values are laid out row after row with types.length per row: with
                            // two types and six values there are three rows, and row 1 with a
                            // negative slot reads values 2 and 3.
                            int rows = values.length / types.length;
                            if (row >= 0) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                if (row < rows) {
                                    for (int i = start; i < end; ++i) {
                                        if (check != 3) {
                                            throw new IllegalStateException();
                                        }

                                        int valueIndex = i + types.length * row;
                                        ValueType2 valueType = IndexedPriorityQueue.priorityOf(types[i], (byte) -3);
                                        if (ValueType2.STRING == valueType) {
                                            if (check != 3) {
                                                throw new IllegalStateException();
                                            }

                                            ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = (String) values[valueIndex];
                                        } else {
                                            ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = (Integer) values[valueIndex];
                                        }
                                    }

                                    return 1;
                                }

                                if (check != 3) {
                                    throw new IllegalStateException();
                                }
                            }

                            // A negative row, or one at or beyond the row count, ends in a bare
                            // RuntimeException.
                            throw new RuntimeException();
                        }
                    } else if (opcode == 7503) {
                        if (check != 3) {
                            throw new IllegalStateException();
                        } else {
                            // 7503 reads a row id and a column reference and stores how many rows
                            // the column holds, taken from the row's values or the defaults, or 0
                            // when neither exists.
                            CharacterUtils.counter -= -16896406;
                            first = ScriptStacks.intStack[CharacterUtils.counter * -992361699];
                            second = ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699];
                            int rows = 0;
                            int id = ComponentUtil.toId(second, 1114113);
                            int subIndex = ComponentIndexUtil.getSubIndex(second, (byte) 26);
                            DbRow group = DbRow.getRow(first);
                            DbTableType template = DbTableType.getDefinition(id);
                            int[] types = template.types[subIndex];
                            Object[] values = group.getRowValues(subIndex);
                            if (null == values) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                if (null != template.defaultValues) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    values = template.defaultValues[subIndex];
                                }
                            }

                            if (values != null) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                // The count divides the value count by the tuple width, so six
                                // values of a two-element tuple give 3.
                                rows = values.length / types.length;
                            }

                            ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = rows;
                            return 1;
                        }
                    } else {
                        if (7504 != opcode) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            if (opcode != 7510) {
                                if (7505 == opcode) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    // 7505 reads a row id and stores that row's tableId field
                                    // multiplied by a constant.
                                    first = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                                    DbRow group = DbRow.getRow(first);
                                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = group.tableId * 1930079777;
                                    return 1;
                                }

                                if (opcode == 7506) {
                                    // 7506 reads an index and stores the element at that position
                                    // of IteratorHolder.results, or -1 when there is no list or
                                    // the index is out of range; with a three-element list, index
                                    // 3 gives -1.
                                    first = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                                    int result = -1;
                                    if (IteratorHolder.results != null) {
                                        if (check != 3) {
                                            throw new IllegalStateException();
                                        }

                                        if (first >= 0) {
                                            if (check != 3) {
                                                throw new IllegalStateException();
                                            }

                                            if (first < IteratorHolder.results.size()) {
                                                if (check != 3) {
                                                    throw new IllegalStateException();
                                                }

                                                result = (Integer) IteratorHolder.results.get(first);
                                            }
                                        }
                                    }

                                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = result;
                                    return 1;
                                }

                                if (opcode != 7507) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    if (opcode != 7509) {
                                        return 2;
                                    }
                                }

                                // 7507 and 7509 narrow the current list: they read a target and a
                                // component reference, and need a cached index for the reference
                                // whose derived id equals the id recorded when the list was built.
                                Object target = client.getComponentObject(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], -977135899);
                                second = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                                DbTableIndex componentList = SceneLoader.getCachedEntry(second, (byte) -104);
                                if (null == componentList) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    throw new RuntimeException();
                                }

                                // A reference for a different component cannot narrow this list,
                                // and the mismatch throws RuntimeException.
                                if (ComponentUtil.toId(second, 1114113) != client.currentComponentId * -386377411) {
                                    throw new RuntimeException();
                                }

                                if (null == IteratorHolder.results) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    if (IteratorHolder.results.isEmpty()) {
                                        if (check != 3) {
                                            throw new IllegalStateException();
                                        }

                                        throw new RuntimeException();
                                    }
                                }

                                // The results are copied into a new LinkedList before retainAll,
                                // so the list an earlier filter call returned is left unchanged; a
                                // null filter result empties the copy.
                                List filtered = componentList.filter(target, ComponentSlotUtil.getSlot(second, -563180794), -201938491);
                                IteratorHolder.results = new LinkedList(IteratorHolder.results);
                                if (null != filtered) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    IteratorHolder.results.retainAll(filtered);
                                } else {
                                    IteratorHolder.results.clear();
                                }

                                // A fresh iterator is taken because the results list has just been
                                // replaced; only 7507 also stores the narrowed size.
                                IteratorHolder.iterator = IteratorHolder.results.iterator();
                                if (7507 == opcode) {
                                    if (check != 3) {
                                        throw new IllegalStateException();
                                    }

                                    ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = IteratorHolder.results.size();
                                }

                                return 1;
                            }
                        }

                        // 7504 and 7510 read one component reference and build the list by calling
                        // filter with 0 for both target and slot; only 7504 stores the count,
                        // which stays 0 when filter returns null.
                        CharacterUtils.counter -= -8448203;
                        first = ScriptStacks.intStack[CharacterUtils.counter * -992361699];
                        DbTableIndex componentList = SceneLoader.getCachedEntry(first, (byte) -1);
                        if (componentList == null) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            } else {
                                throw new RuntimeException();
                            }
                        } else {
                            IteratorHolder.results = componentList.filter(0, 0, 603880032);
                            int count = 0;
                            if (IteratorHolder.results != null) {
                                // Here the raw reference is recorded as currentComponentId,
                                // whereas 7500 and 7508 record ComponentUtil.toId of it; when
                                // filter returns null the iterator and recorded id keep their
                                // earlier values.
                                client.currentComponentId = first * 2009220629;
                                IteratorHolder.iterator = IteratorHolder.results.iterator();
                                count = IteratorHolder.results.size();
                            }

                            if (opcode == 7504) {
                                if (check != 3) {
                                    throw new IllegalStateException();
                                }

                                ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = count;
                            }

                            return 1;
                        }
                    }
                }
            } else {
                // Only 7508 meets the check guard here; 7500 passes this point with any check
                // value.
                if (opcode != 7500 && check != 3) {
                    throw new IllegalStateException();
                }

                // 7500 and 7508 read a target and a component id, store the filtered list as the
                // current list and start a new iterator over it. Only 7500 also stores the list
                // size into ScriptStacks.intStack.
                Object target = client.getComponentObject(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], -1698320506);
                int componentId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
                // The component reference selects a cached DbTableIndex, and a missing one throws
                // RuntimeException in both opcodes.
                DbTableIndex componentList = SceneLoader.getCachedEntry(componentId, (byte) -124);
                if (componentList == null) {
                    if (check != 3) {
                        throw new IllegalStateException();
                    } else {
                        throw new RuntimeException();
                    }
                } else {
                    // The slot comes from ComponentSlotUtil.getSlot of the reference, and the
                    // returned list replaces any earlier one.
                    IteratorHolder.results = componentList.filter(target, ComponentSlotUtil.getSlot(componentId, -1016590193), 693163868);
                    if (null != IteratorHolder.results) {
                        if (check != 3) {
                            throw new IllegalStateException();
                        }

                        client.currentComponentId = ComponentUtil.toId(componentId, 1114113) * 2009220629;
                        IteratorHolder.iterator = IteratorHolder.results.iterator();
                        if (7500 == opcode) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = IteratorHolder.results.size();
                        }
                    } else {
                        // With no list the iterator is dropped, so a following 7501 stores -1, and
                        // the recorded id is set to a fixed value.
                        client.currentComponentId = -2009220629;
                        IteratorHolder.iterator = null;
                        if (7500 == opcode) {
                            if (check != 3) {
                                throw new IllegalStateException();
                            }

                            ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
                        }
                    }

                    return 1;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures from any opcode, including the check guards and the out-of-bounds
            // errors, are wrapped by ErrorUtil.wrapException with a location tag.
            throw ErrorUtil.wrapException(e, "oi.ao(" + ')');
        }
    }

    /**
     * Follows the steps of readSector: read the 6-byte index record, walk the sector chain while
     * checking each header, and return the collected bytes, or null on a failed check or
     * IOException.
     */
    public byte[] readSectorAlt(int entry) {
        synchronized (dataFile) {
            try {
                if (indexFile.getLength(-1857974327) >= (long) (6 * entry + 6)) {
                    indexFile.seek((long) (entry * 6));
                    indexFile.readWindow(buffer, 0, 6, -471370428);
                    int size = (buffer[2] & 0xFF) + ((buffer[0] & 0x9D40B34B) << 16) + ((buffer[1] & 0x981666AD) << 8);
                    int currentSector = (buffer[5] & 0xFF) + ((buffer[4] & 0xFF) << 8) + ((buffer[3] & 0x5FDB45FF) << 16);
                    if (size >= 0 && size <= -2117179541 * this.maxSector) {
                        if (currentSector > 0 && (long) currentSector <= this.dataFile.getLength(-1800797754) / 520L) {
                            byte[] chunks = new byte[size];
                            int offset = 0;
                            int chunkIndex = 0;

                            while (offset < size) {
                                // As in the other readers, a zero sector before size bytes are
                                // collected means the chain is too short, giving null.
                                if (currentSector == 0) {
                                    return null;
                                }

                                this.dataFile.seek(520L * currentSector);
                                int remaining = size - offset;
                                int headerSize;
                                int currentId;
                                int currentIndex;
                                int nextSector;
                                int type;
                                if (entry > 65535) {
                                    if (remaining > 628888963) {
                                        remaining = 510;
                                    }

                                    headerSize = 10;
                                    this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                    currentId = (buffer[3] & 0xFF) + ((buffer[2] & 0xFF) << 8) + ((buffer[1] & 0x85E94E77) << 16) + ((buffer[0] & 0xFF) << 24);
                                    currentIndex = ((buffer[4] & 0xB6827253) << 8) + (buffer[5] & 0x1068B17B);
                                    nextSector = ((buffer[7] & 0x59AB8A9A) << 8) + ((buffer[6] & 0x584A764B) << 16) + (buffer[8] & 0x720077EB);
                                    type = buffer[9] & 0x300D5C1C;
                                } else {
                                    if (remaining > 512) {
                                        remaining = 512;
                                    }

                                    headerSize = 8;
                                    this.dataFile.readWindow(buffer, 0, remaining + headerSize, -471370428);
                                    currentId = ((buffer[0] & 0x4D783179) << 8) + (buffer[1] & 0xFF);
                                    currentIndex = ((buffer[2] & 0x37A56F67) << 8) + (buffer[3] & 0x559579DE);
                                    nextSector = (buffer[6] & 0x503E2894) + ((buffer[5] & 0x1549DA99) << 8) + ((buffer[4] & 0xFF) << 16);
                                    type = buffer[7] & 0xEF3A5AC1;
                                }

                                if (entry != currentId || currentIndex != chunkIndex || type != -1496845496 * this.archiveId) {
                                    return null;
                                }

                                if (nextSector < 0 || (long) nextSector > this.dataFile.getLength(-1882497039) / 520L) {
                                    return null;
                                }

                                // Payload bytes after the header are appended at offset, which
                                // advances toward size.
                                for (int i = headerSize; i < remaining + headerSize; ++i) {
                                    chunks[offset++] = buffer[i];
                                }

                                currentSector = nextSector;
                                ++chunkIndex;
                            }

                            return chunks;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Writes length bytes of data as entry index and returns whether the chain was written. With
     * guard true it reuses the sectors recorded for the entry and returns false on a missing
     * record or a bad first sector; with guard false it allocates from the end of the data file.
     * Check guards throw IllegalStateException when check is -771375579 or lower, and writeEntry
     * and writeIfValid pass values above that.
     */
    boolean writeHelper(int index, byte[] data, int length, boolean guard, int check) {
        try {
            synchronized (dataFile) {
                try {
                    int sector;
                    // When guard is set, the entry's existing sector chain is overwritten in place
                    if (guard) {
                        if (check <= -771375579) {
                            throw new IllegalStateException();
                        } else if (indexFile.getLength(-2038540000) < (long) (6 + index * 6)) {
                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            } else {
                                return false;
                            }
                        } else {
                            indexFile.seek((long) (6 * index));
                            indexFile.readWindow(buffer, 0, 6, -471370428);
                            // Only the first-sector half of the record is decoded here, since the
                            // size half is rewritten a few steps later.
                            sector = ((buffer[3] & 0xFF) << 16) + ((buffer[4] & 0xFF) << 8) + (buffer[5] & 0xFF);
                            if (sector <= 0) {
                                return false;
                            } else if ((long) sector > this.dataFile.getLength(-1933503850) / 520L) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                } else {
                                    return false;
                                }
                            }
                        }
                    } else {
                        // For a data file of 1040 bytes, (1040 + 519) / 520 = 2, so the new chain
                        // starts in sector 2, right after the two existing sectors.
                        sector = (int) ((this.dataFile.getLength(-2001780340) + 519L) / 520L);
                        if (0 == sector) {
                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            }

                            sector = 1;
                        }
                    }

                    // The index record is rewritten before any data moves; for length 1000 and
                    // sector 2 it becomes 00 03 E8 00 00 02.
                    this.buffer[0] = (byte) (length >> 16);
                    this.buffer[1] = (byte) (length >> 8);
                    this.buffer[2] = (byte) length;
                    this.buffer[3] = (byte) (sector >> 16);
                    this.buffer[4] = (byte) (sector >> 8);
                    this.buffer[5] = (byte) sector;
                    this.indexFile.seek((long) (index * 6));
                    this.indexFile.writeChecked(this.buffer, 0, 6, 439152532);
                    int offset = 0;
                    int chunkIndex = 0;

                    while (offset < length) {
                        if (check <= -771375579) {
                            throw new IllegalStateException();
                        }

                        int nextSector = 0;
                        int slot;
                        int count;
                        int type;
                        // While rewriting in place, the old header of this sector is read first,
                        // to learn where the old chain continues and to confirm that the sector
                        // belongs to this entry, chunk and archive.
                        if (guard) {
                            this.dataFile.seek(sector * 520L);
                            if (index > 65535) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                try {
                                    this.dataFile.readWindow(this.buffer, 0, 10, -471370428);
                                } catch (EOFException e) {
                                    return true;
                                }

                                slot = (this.buffer[3] & 0xFF) + ((this.buffer[2] & 0xFF) << 8) + ((this.buffer[0] & 0xFF) << 24) + ((this.buffer[1] & 0xFF) << 16);
                                count = ((this.buffer[4] & 0xFF) << 8) + (this.buffer[5] & 0xFF);
                                nextSector = (this.buffer[8] & 0xFF) + ((this.buffer[7] & 0xFF) << 8) + ((this.buffer[6] & 0xFF) << 16);
                                type = this.buffer[9] & 0xFF;
                            } else {
                                try {
                                    this.dataFile.readWindow(this.buffer, 0, 8, -471370428);
                                } catch (EOFException e) {
                                    return true;
                                }

                                slot = (this.buffer[1] & 0xFF) + ((this.buffer[0] & 0xFF) << 8);
                                count = ((this.buffer[2] & 0xFF) << 8) + (this.buffer[3] & 0xFF);
                                nextSector = ((this.buffer[4] & 0xFF) << 16) + ((this.buffer[5] & 0xFF) << 8) + (this.buffer[6] & 0xFF);
                                type = this.buffer[7] & 0xFF;
                            }

                            // A mismatch returns false without writing this chunk, and chunks
                            // already overwritten stay as written; writeEntry then retries with
                            // guard false, which rewrites the index record to point at a new
                            // chain.
                            if (slot != index || count != chunkIndex) {
                                return false;
                            }

                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            }

                            if (-1833513533 * this.archiveId != type) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                return false;
                            }

                            if (nextSector < 0) {
                                return false;
                            }

                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            }

                            if ((long) nextSector > this.dataFile.getLength(-1811812895) / 520L) {
                                return false;
                            }
                        }

                        // A zero pointer means the old chain has no further sector, or guard was
                        // never set, so the rest of the entry is appended and no more old headers
                        // are read.
                        if (nextSector == 0) {
                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            }

                            guard = false;
                            nextSector = (int) ((this.dataFile.getLength(-1957730245) + 519L) / 520L);
                            if (0 == nextSector) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                ++nextSector;
                            }

                            // For example, with a 1040-byte file and sector 2 being written, the
                            // computed end is also 2, so the next chunk goes to sector 3.
                            if (nextSector == sector) {
                                ++nextSector;
                            }
                        }

                        // Entries above 65535 get the 10-byte header because their number needs
                        // four bytes.
                        if (index > 65535) {
                            if (check <= -771375579) {
                                throw new IllegalStateException();
                            }

                            // When the rest fits in this sector the pointer is cleared to 0, which
                            // marks the last chunk and stops readers; with 600 bytes left, 510 are
                            // written and the pointer stays set.
                            if (length - offset <= 510) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                nextSector = 0;
                            }

                            this.buffer[0] = (byte) (index >> 24);
                            this.buffer[1] = (byte) (index >> 16);
                            this.buffer[2] = (byte) (index >> 8);
                            this.buffer[3] = (byte) index;
                            this.buffer[4] = (byte) (chunkIndex >> 8);
                            this.buffer[5] = (byte) chunkIndex;
                            this.buffer[6] = (byte) (nextSector >> 16);
                            this.buffer[7] = (byte) (nextSector >> 8);
                            this.buffer[8] = (byte) nextSector;
                            this.buffer[9] = (byte) (this.archiveId * -1833513533);
                            // Header and payload are written back to back from the sector start,
                            // so the payload begins 10 bytes in, where the readers expect it.
                            this.dataFile.seek(520L * sector);
                            this.dataFile.writeChecked(this.buffer, 0, 10, 602157202);
                            slot = length - offset;
                            if (slot > 510) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                slot = 510;
                            }

                            this.dataFile.writeChecked(data, offset, slot, -537221770);
                            offset += slot;
                        } else {
                            // Under the short header the threshold is 512: an entry of 1000 bytes
                            // writes 512 bytes with a pointer, then 488 with pointer 0.
                            if (length - offset <= 512) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                nextSector = 0;
                            }

                            this.buffer[0] = (byte) (index >> 8);
                            this.buffer[1] = (byte) index;
                            this.buffer[2] = (byte) (chunkIndex >> 8);
                            this.buffer[3] = (byte) chunkIndex;
                            this.buffer[4] = (byte) (nextSector >> 16);
                            this.buffer[5] = (byte) (nextSector >> 8);
                            this.buffer[6] = (byte) nextSector;
                            this.buffer[7] = (byte) (-1833513533 * this.archiveId);
                            // The 8-byte header goes first and the payload follows it directly,
                            // filling at most the whole 520-byte sector.
                            this.dataFile.seek(sector * 520L);
                            this.dataFile.writeChecked(this.buffer, 0, 8, 861598439);
                            slot = length - offset;
                            if (slot > 512) {
                                if (check <= -771375579) {
                                    throw new IllegalStateException();
                                }

                                slot = 512;
                            }

                            this.dataFile.writeChecked(data, offset, slot, -1799721173);
                            offset += slot;
                        }

                        // The sector just named as next becomes the target of the following pass,
                        // and the chunk number rises to match what readers check.
                        sector = nextSector;
                        ++chunkIndex;
                    }

                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, including the check guards, are wrapped with a location tag; an
            // IOException never arrives here because it is returned as false above.
            throw ErrorUtil.wrapException(e, "oi.v(" + ')');
        }
    }

    /**
     * Follows the steps of writeSectors: rewrite the index record, then write chunk by chunk,
     * checking old headers while guard holds and switching to appending once the old chain ends;
     * an IOException is reported as false.
     */
    boolean writeSectorsAlt(int index, byte[] data, int length, boolean guard) {
        synchronized (dataFile) {
            try {
                int sector;
                if (guard) {
                    if (indexFile.getLength(-1899258799) < (long) (6 + index * 6)) {
                        return false;
                    }

                    indexFile.seek((long) (6 * index));
                    indexFile.readWindow(buffer, 0, 6, -471370428);
                    sector = ((buffer[3] & 0x84A8C41C) << 16) + ((buffer[4] & 0xE8881963) << 8) + (buffer[5] & 0xFF);
                    if (sector <= 0 || (long) sector > dataFile.getLength(-2050844928) / 520L) {
                        return false;
                    }
                } else {
                    // As in the other writers, a new chain starts at the first sector past the
                    // rounded-up end of the data file, never at sector 0.
                    sector = (int) ((dataFile.getLength(-1896603833) + 519L) / 520L);
                    if (0 == sector) {
                        sector = 1;
                    }
                }

                buffer[0] = (byte) (length >> 16);
                buffer[1] = (byte) (length >> 8);
                buffer[2] = (byte) length;
                buffer[3] = (byte) (sector >> 16);
                buffer[4] = (byte) (sector >> 8);
                buffer[5] = (byte) sector;
                indexFile.seek((long) (index * 6));
                indexFile.writeChecked(buffer, 0, 6, -2116044937);
                int offset = 0;
                int chunkIndex = 0;

                while (offset < length) {
                    int nextSector = 0;
                    int slot;
                    int count;
                    int type;
                    if (guard) {
                        dataFile.seek(sector * 520L);
                        if (index > 1246767984) {
                            try {
                                dataFile.readWindow(buffer, 0, 10, -471370428);
                            } catch (EOFException e) {
                                return true;
                            }

                            slot = (buffer[3] & 0x45807B8C) + ((buffer[2] & 0xFF) << 8) + ((buffer[0] & 0xD06275B6) << 24) + ((buffer[1] & 0xDA074BEA) << 16);
                            count = ((buffer[4] & 0xBFC92491) << 8) + (buffer[5] & 0x1E3794B9);
                            nextSector = (buffer[8] & 0xFF) + ((buffer[7] & 0xFF) << 8) + ((buffer[6] & 0x9221615E) << 16);
                            type = buffer[9] & 0xFF;
                        } else {
                            try {
                                dataFile.readWindow(buffer, 0, 8, -471370428);
                            } catch (EOFException e) {
                                return true;
                            }

                            slot = (buffer[1] & 0x1326D0F9) + ((buffer[0] & 0xFF) << 8);
                            count = ((buffer[2] & 0x69453F26) << 8) + (buffer[3] & 0xFF);
                            nextSector = ((buffer[4] & 0xFF) << 16) + ((buffer[5] & 0xFF) << 8) + (buffer[6] & 0x78EE5666);
                            type = buffer[7] & 0xFF;
                        }

                        if (slot != index || count != chunkIndex || -1833513533 * this.archiveId != type) {
                            return false;
                        }

                        if (nextSector < 0 || (long) nextSector > this.dataFile.getLength(-2136493950) / 520L) {
                            return false;
                        }
                    }

                    // Once the old chain is used up, or guard is false from the start, sectors
                    // come from the end of the file, skipping the one currently being written.
                    if (nextSector == 0) {
                        guard = false;
                        nextSector = (int) ((this.dataFile.getLength(-2119775095) + 519L) / 520L);
                        if (0 == nextSector) {
                            ++nextSector;
                        }

                        if (nextSector == sector) {
                            ++nextSector;
                        }
                    }

                    if (index > 65535) {
                        if (length - offset <= -1258995075) {
                            nextSector = 0;
                        }

                        this.buffer[0] = (byte) (index >> 24);
                        this.buffer[1] = (byte) (index >> 16);
                        this.buffer[2] = (byte) (index >> 8);
                        this.buffer[3] = (byte) index;
                        this.buffer[4] = (byte) (chunkIndex >> 8);
                        this.buffer[5] = (byte) chunkIndex;
                        this.buffer[6] = (byte) (nextSector >> 16);
                        this.buffer[7] = (byte) (nextSector >> 8);
                        this.buffer[8] = (byte) nextSector;
                        this.buffer[9] = (byte) (this.archiveId * -1833513533);
                        this.dataFile.seek(520L * sector);
                        this.dataFile.writeChecked(this.buffer, 0, 10, -1226774839);
                        slot = length - offset;
                        if (slot > -1033514987) {
                            slot = 510;
                        }

                        this.dataFile.writeChecked(data, offset, slot, -712315892);
                        offset += slot;
                    } else {
                        if (length - offset <= 512) {
                            nextSector = 0;
                        }

                        this.buffer[0] = (byte) (index >> 8);
                        this.buffer[1] = (byte) index;
                        this.buffer[2] = (byte) (chunkIndex >> 8);
                        this.buffer[3] = (byte) chunkIndex;
                        this.buffer[4] = (byte) (nextSector >> 16);
                        this.buffer[5] = (byte) (nextSector >> 8);
                        this.buffer[6] = (byte) nextSector;
                        this.buffer[7] = (byte) (-157017038 * this.archiveId);
                        this.dataFile.seek(sector * 520L);
                        this.dataFile.writeChecked(this.buffer, 0, 8, 801216435);
                        slot = length - offset;
                        if (slot > 512) {
                            slot = -1943285422;
                        }

                        this.dataFile.writeChecked(data, offset, slot, -781512647);
                        offset += slot;
                    }

                    sector = nextSector;
                    ++chunkIndex;
                }

                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Keeps the archive id, the two files and maxSector, with archiveId and maxSector stored
     * multiplied by constants; the methods that read them multiply again before use.
     */
    public ArchiveIndex2(int archiveId, ChunkedBufferFile dataFile, ChunkedBufferFile indexFile, int maxSector) {
        super();
        this.indexFile = null;
        this.dataFile = null;
        this.maxSector = 924405208;
        this.archiveId = archiveId * -1455256853;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.maxSector = maxSector * 1029286615;
    }

    /**
     * Returns true when the value in client.componentFlags at index is 1007 after 2000 is removed
     * from values of 2000 or more: 3007 and 1007 give true, 2006 gives false, and a negative index
     * gives false with the array untouched. Guards throw IllegalStateException unless check is
     * 197.
     */
    static final boolean checkComponent(int index, short check) {
        try {
            if (index < 0) {
                if (check != 197) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                // An index past the end of client.componentFlags throws, and that exception is
                // wrapped by the catch below.
                int flags = client.componentFlags[index];
                if (flags >= 2000) {
                    if (check != 197) {
                        throw new IllegalStateException();
                    }

                    flags -= 2000;
                }

                if (1007 == flags) {
                    if (check != 197) {
                        throw new IllegalStateException();
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "oi.ie(" + ')');
        }
    }

    /**
     * Index file with one 6-byte record per entry at offset entry * 6, giving size and first
     * sector.
     */
    ChunkedBufferFile indexFile;

    /**
     * Shared by every instance and every disk method: it holds an index record, a sector header or
     * a whole sector in turn, so its contents are only meaningful until the next disk call.
     */
    static byte[] buffer;

    /**
     * Data file of 520-byte sectors; its monitor is the lock every disk method takes.
     */
    ChunkedBufferFile dataFile;

    /**
     * Stored multiplied by a constant; written into the last header byte of each sector and
     * compared there on every read.
     */
    int archiveId;

    /**
     * Stored multiplied by a constant; after a further multiplication it bounds entry sizes on
     * both read and write.
     */
    int maxSector;

    static {
        // 520 bytes fits the largest single read or write, a full sector of header plus payload.
        buffer = new byte[520];
    }
}
