/*
 * Static helpers around the cache's ChunkedBufferFile handles indexFile, mainFile and
 * referenceFile, plus the RestRequest.playerSlots array. The four header readers each read the
 * first 24 bytes of indexFile. The two write methods put 24 bytes back at position 0 of the same
 * file. The flush methods close mainFile, the first cacheFileCount slot files, referenceFile and
 * then indexFile. The preference openers choose between a file in client.cacheDirectory and a
 * legacy one in Directories.label.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import net.runelite.rs.api.RSJagexCache;

public class JagexCache implements RSJagexCache {

    public static final String RANDOM_DAT_NAME = "random.dat";

    public static final int SECTOR_SIZE = 128;

    /**
     * Stored scaled; the flush loops multiply it before using it as a bound.
     */
    public static int cacheFileCount;

    public static final int MAX_CACHE_BYTES = 1048576000;

    public static ChunkedBufferFile mainFile;

    public static ChunkedBufferFile indexFile = null;

    static final int MAX_ENTRY_COUNT = 7680;

    public static ChunkedBufferFile referenceFile;
    public static final String MAIN_INDEX_FILE_NAME = "main_file_cache.idx255";

    public static final String READ_WRITE_MODE = "rw";

    /**
     * Returns the 24 bytes at position 0 of indexFile. If every byte is zero, or the seek or read
     * throws, it returns 24 bytes of -1 instead; a null indexFile throws inside the try and ends
     * up in the same place.
     */
    public static byte[] readMainHeader() {
        byte[] header = new byte[24];
        try {
            indexFile.seek(0L);
            indexFile.readFully(header, (short) -14628);
            int i;
            // Stops at the first nonzero byte; i reaches 24 only when all 24 bytes are zero.
            for (i = 0; i < 24; ++i) {
                if (0 != header[i]) {
                    break;
                }
            }
            // Throwing here sends the all-zero case into the same catch as a read failure.
            if (i >= 24) {
                throw new IOException();
            }
        } catch (Exception e) {
            for (int i = 0; i < 24; ++i) {
                header[i] = -1;
            }
        }
        return header;
    }

    static {
        mainFile = null;
        referenceFile = null;
    }

    JagexCache() throws Throwable {
        // Always throws, so the class is used only through its static members.
        throw new Error();
    }

    /**
     * Lookup order: the existing file in the cache directory, then the legacy file unless
     * skipLegacy is set, then the cache-directory path again. IOExceptions from the first two
     * attempts are swallowed. Only a failure of the last attempt escapes, as a RuntimeException
     * without cause.
     */
    public static CacheFile openPreferences(String suffix, String gameName, boolean skipLegacy) {
        File file = new File(client.cacheDirectory, "preferences" + suffix + ".dat");
        if (file.exists()) {
            try {
                return new CacheFile(file, "rw", 10000L);
            } catch (IOException e) {
            }
        }
        String buildSuffix = "";
        // The legacy name gets "_rc" when the scaled buildType is 33, "_wip" when it is 34, and
        // nothing otherwise.
        if (33 == 1416858077 * BuildConfig.buildType) {
            buildSuffix = "_rc";
        } else if (34 == 1416858077 * BuildConfig.buildType) {
            buildSuffix = "_wip";
        }
        // Example: gameName "g", suffix "2" and the "_rc" case give jagex_g_preferences2_rc.dat.
        File legacyFile = new File(Directories.label, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");
        if (!skipLegacy && legacyFile.exists()) {
            try {
                return new CacheFile(legacyFile, "rw", 10000L);
            } catch (IOException e) {
            }
        }
        try {
            // This last attempt does not check whether the file exists.
            return new CacheFile(file, "rw", 10000L);
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Follows the same three-step lookup as openPreferences; only its build-suffix comparisons are
     * written differently.
     */
    public static CacheFile openLegacyPreferences(String suffix, String gameName, boolean skipLegacy) {
        File file = new File(client.cacheDirectory, "preferences" + suffix + ".dat");
        if (file.exists()) {
            try {
                return new CacheFile(file, "rw", 10000L);
            } catch (IOException e) {
            }
        }
        String buildSuffix = "";
        if (33 == BuildConfig.buildType * 630106509) {
            buildSuffix = "_rc";
        } else if (774089131 == 1416858077 * BuildConfig.buildType) {
            buildSuffix = "_wip";
        }
        File legacyFile = new File(Directories.label, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");
        if (!skipLegacy && legacyFile.exists()) {
            try {
                return new CacheFile(legacyFile, "rw", 10000L);
            } catch (IOException e) {
            }
        }
        try {
            return new CacheFile(file, "rw", 10000L);
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }

    /**
     * Closes the files in a fixed order inside one try. The first exception, such as a null
     * handle, skips every later close and is swallowed.
     */
    public static void flushAll() {
        try {
            mainFile.flushAndClose(-498134096);
            // Only slots below the scaled cacheFileCount are closed; later entries of
            // RestRequest.playerSlots are left alone.
            for (int i = 0; i < 1493789117 * cacheFileCount; ++i) {
                RestRequest.playerSlots[i].flushAndClose(-498134096);
            }
            referenceFile.flushAndClose(-498134096);
            indexFile.flushAndClose(-498134096);
        } catch (Exception e) {
        }
    }

    public static void flushAllCopy() {
        try {
            mainFile.flushAndClose(-498134096);
            for (int i = 0; i < 1493789117 * cacheFileCount; ++i) {
                RestRequest.playerSlots[i].flushAndClose(-498134096);
            }
            referenceFile.flushAndClose(-498134096);
            indexFile.flushAndClose(-498134096);
        } catch (Exception e) {
        }
    }

    /**
     * Same read-and-check as readMainHeader, also on indexFile.
     */
    public static byte[] readIndexHeader() {
        byte[] header = new byte[24];
        try {
            indexFile.seek(0L);
            indexFile.readFully(header, (short) 9918);
            int i;
            for (i = 0; i < 24; ++i) {
                if (0 != header[i]) {
                    break;
                }
            }
            if (i >= 24) {
                throw new IOException();
            }
        } catch (Exception e) {
            for (int i = 0; i < 24; ++i) {
                header[i] = -1;
            }
        }
        return header;
    }

    /**
     * Also reads indexFile, not referenceFile; the fallback rules match readMainHeader.
     */
    public static byte[] readReferenceHeader() {
        byte[] header = new byte[24];
        try {
            indexFile.seek(0L);
            indexFile.readFully(header, (short) -22254);
            int i;
            for (i = 0; i < 24; ++i) {
                if (0 != header[i]) {
                    break;
                }
            }
            if (i >= 24) {
                throw new IOException();
            }
        } catch (Exception e) {
            for (int i = 0; i < 24; ++i) {
                header[i] = -1;
            }
        }
        return header;
    }

    /**
     * Writes 24 bytes of buffer.data, starting at offset, over position 0 of indexFile. Nothing
     * happens when indexFile is null, and write errors are swallowed; buffer.data needs at least
     * offset + 24 bytes.
     */
    public static void writeIndexEntry(Buffer buffer, int offset) {
        if (indexFile != null) {
            try {
                indexFile.seek(0L);
                indexFile.writeChecked(buffer.data, offset, 24, -1686685285);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Performs the same 24-byte write at position 0 of indexFile as writeIndexEntry.
     */
    public static void writeMainEntry(Buffer buffer, int offset) {
        if (indexFile != null) {
            try {
                indexFile.seek(0L);
                indexFile.writeChecked(buffer.data, offset, 24, 769207662);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes in the same order as flushAll and stops at the first exception.
     */
    public static void flushAllFiles() {
        try {
            mainFile.flushAndClose(-498134096);
            for (int i = 0; i < -414857706 * cacheFileCount; ++i) {
                RestRequest.playerSlots[i].flushAndClose(-498134096);
            }
            referenceFile.flushAndClose(-498134096);
            indexFile.flushAndClose(-498134096);
        } catch (Exception e) {
        }
    }

    /**
     * Same 24-byte read of indexFile with the all-zero and failure fallback to -1 bytes.
     */
    public static byte[] readDataHeader() {
        byte[] header = new byte[24];
        try {
            indexFile.seek(0L);
            indexFile.readFully(header, (short) -6356);
            int i;
            for (i = 0; i < 24; ++i) {
                if (0 != header[i]) {
                    break;
                }
            }
            if (i >= 24) {
                throw new IOException();
            }
        } catch (Exception e) {
            for (int i = 0; i < 24; ++i) {
                header[i] = -1;
            }
        }
        return header;
    }
}
