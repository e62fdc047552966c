package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;

/**
 * Stand-in for the game's update server: the tool that turns plain
 * input files into the layout that StandInServer serves.
 *
 * <pre>
 * java standin.CacheWriter --in IN --out DIR [--version N] [--compression gzip|none]
 *
 * Input:
 *   IN/<archive>/                 one directory per archive, 0..254
 *   IN/<archive>/<group>.bin       a group that holds one file (file id 0), its raw bytes
 *   IN/<archive>/<group>/<file>.bin a group that holds several files (or one with another id)
 *   IN/<archive>/archive.properties  optional:
 *       version=N                 the reference table's version (default --version)
 *       compression=gzip|none     for this archive's containers (default --compression)
 *       group.G.version=N         a group's version, 0..65535 (default --version)
 *       group.G.name=S            a group's name (names make the table "named", flags bit 0)
 *       file.G.F.name=S           a file's name within group G
 *
 * Output (served by StandInServer, see ServedCache):
 *   DIR/<archive>/<group>.dat       the group's container, exactly as sent; stale numbered
 *                                   .dat files of the archive are removed
 *   DIR/255/<archive>.dat           the archive's reference table, in a container
 *
 * Container (AppState.decompress, GzipDecompressor.inflateInto): type byte (0 stored, 2 gzip),
 * int length, [int unpacked length when type != 0], payload; no version trailer (the client adds
 * the two trailer bytes itself, CacheArchive.storeGroup). A group's CRC in its table is the
 * CRC32 of this whole container, which is what ScriptCache.pumpRequests checks on arrival
 * (checksum over the body without the spare bytes) and CacheArchive.receiveData checks on disk
 * (CRC over all but the 2-byte trailer).
 *
 * Group payload with several files (Archive.unpackGroup), written as one chunk:
 *   the files' bytes one after another in file-id order,
 *   one int per file: file 0's size, then each file's size minus the previous file's size,
 *   one byte: the chunk count, 1.
 * A group with one file is that file's bytes alone.
 *
 * Reference table, the unpacked payload of DIR/255/<archive>.dat (CacheArchive.receiveData
 * and setVersionAndLoad accept format 5 or 6 and compare the format-6 version with the table of
 * all archives; Archive.putBytes decodes the rest). All numbers big-endian:
 *   byte   format                 6 (5 would carry no version)
 *   int    version                format 6 only
 *   byte   flags                  bit 0: name hashes present (bits 1-3 never set here)
 *   ushort group count            n
 *   ushort[n] group ids           delta-coded, ascending: id[0], id[1]-id[0], ...
 *   int[n] group name hashes      only when named
 *   int[n] group CRCs             CRC32 of each group's container
 *   int[n] group versions         0..65535 (the disk trailer keeps 16 bits and is compared whole)
 *   ushort[n] file counts
 *   for each group: ushort[count] file ids, delta-coded, ascending
 *   for each group: int[count] file name hashes, only when named
 * Name hash: h = 31 * h + c over name.toLowerCase() (OfferAgeComparator.hash); an unnamed entry
 * of a named table gets -1.
 *
 * Table of all archives (archive 255, group 255): not written here; the server builds it from
 * DIR/255 (ServedCache.masterIndex): a stored container of n (crc, version) int pairs, n =
 * highest archive + 1, crc = CRC32 of DIR/255/<a>.dat, version = that table's version.
 * </pre>
 */
public final class CacheWriter {

	private CacheWriter() {
	}

	private static final String USAGE = "java standin.CacheWriter --in IN --out DIR [--version N] [--compression gzip|none]";

	public static void main(String[] args) throws IOException {
		Map<String, String> options = options(args, "standin.CacheWriter", USAGE, "--in", "--out", "--version", "--compression");
		String in = options.get("--in");
		String out = options.get("--out");
		int version = options.containsKey("--version") ? Integer.parseInt(options.get("--version")) : 1;
		int compression = options.containsKey("--compression") ? parseCompression(options.get("--compression")) : Container.GZIP;
		if (in == null || out == null) {
			usage("standin.CacheWriter", USAGE, "--in and --out are required");
		}
		File inDir = new File(in);
		if (!inDir.isDirectory()) {
			usage("standin.CacheWriter", USAGE, "input directory " + inDir + " does not exist");
		}
		write(inDir, new File(out), version, compression);
	}

	/**
	 * A tool's "--name value" arguments by name; a name without a value or not among names ends
	 * the tool with its usage line.
	 */
	static Map<String, String> options(String[] args, String tool, String usage, String... names) {
		Map<String, String> options = new HashMap<String, String>();
		List<String> known = Arrays.asList(names);
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 >= args.length) {
				usage(tool, usage, "missing value after " + args[i]);
			}
			if (!known.contains(args[i])) {
				usage(tool, usage, "unknown argument " + args[i]);
			}
			options.put(args[i], args[i + 1]);
		}
		return options;
	}

	static void usage(String tool, String usage, String problem) {
		System.err.println(tool + ": " + problem);
		System.err.println("usage: " + usage);
		System.exit(2);
	}

	static int parseCompression(String value) throws IOException {
		if (value.equals("gzip")) {
			return Container.GZIP;
		}
		if (value.equals("none")) {
			return Container.STORED;
		}
		throw new IOException("compression must be gzip or none, not " + value);
	}

	/**
	 * Writes every archive directory found under in; prints one line per archive.
	 */
	public static void write(File in, File out, int defaultVersion, int defaultCompression) throws IOException {
		int[] archives = numbered(in, "", true);
		for (int i = 0; i < archives.length; ++i) {
			int archive = archives[i];
			if (archive > 254) {
				throw new IOException("archive " + archive + ": archive ids go up to 254 (255 holds the tables)");
			}
			File dir = new File(in, Integer.toString(archive));
			if (dir.isDirectory()) {
				writeArchive(archive, dir, out, defaultVersion, defaultCompression);
			}
		}
	}

	static void writeArchive(int archive, File dir, File out, int defaultVersion, int defaultCompression) throws IOException {
		Properties settings = new Properties();
		File settingsFile = new File(dir, "archive.properties");
		if (settingsFile.isFile()) {
			InputStream stream = new FileInputStream(settingsFile);
			try {
				settings.load(stream);
			} finally {
				stream.close();
			}
		}
		int compression = settings.getProperty("compression") == null ? defaultCompression : parseCompression(settings.getProperty("compression").trim());

		int[] singles = numbered(dir, ".bin", false);
		int[] multis = numbered(dir, "", true);
		int[] groups = merge(singles, multis);

		ReferenceTable table = new ReferenceTable();
		table.format = 6;
		table.version = intSetting(settings, "version", defaultVersion);
		table.groupIds = groups;
		table.crcs = new int[groups.length];
		table.versions = new int[groups.length];
		table.fileIds = new int[groups.length][];
		table.groupNameHashes = new int[groups.length];
		table.fileNameHashes = new int[groups.length][];

		File archiveOut = new File(out, Integer.toString(archive));
		mkdirs(archiveOut);
		CRC32 crc = new CRC32();
		for (int i = 0; i < groups.length; ++i) {
			int group = groups[i];
			File single = new File(dir, group + ".bin");
			File multi = new File(dir, Integer.toString(group));
			if (single.isFile() && multi.isDirectory()) {
				throw new IOException(single + " and " + multi + " both name group " + group);
			}
			byte[] payload;
			if (single.isFile()) {
				table.fileIds[i] = new int[] { 0 };
				payload = ServedCache.readFile(single);
			} else {
				int[] files = numbered(multi, ".bin", false);
				if (files.length == 0) {
					throw new IOException(multi + " holds no <file>.bin");
				}
				byte[][] contents = new byte[files.length][];
				for (int j = 0; j < files.length; ++j) {
					contents[j] = ServedCache.readFile(new File(multi, files[j] + ".bin"));
				}
				table.fileIds[i] = files;
				payload = packFiles(contents);
			}

			int groupVersion = intSetting(settings, "group." + group + ".version", defaultVersion);
			if (groupVersion < 0 || groupVersion > 65535) {
				throw new IOException("archive " + archive + " group " + group + ": version " + groupVersion + " is outside 0..65535");
			}
			table.versions[i] = groupVersion;

			String groupName = settings.getProperty("group." + group + ".name");
			table.groupNameHashes[i] = groupName == null ? -1 : ReferenceTable.nameHash(groupName);
			table.named |= groupName != null;
			table.fileNameHashes[i] = new int[table.fileIds[i].length];
			for (int j = 0; j < table.fileIds[i].length; ++j) {
				String fileName = settings.getProperty("file." + group + "." + table.fileIds[i][j] + ".name");
				table.fileNameHashes[i][j] = fileName == null ? -1 : ReferenceTable.nameHash(fileName);
				table.named |= fileName != null;
			}

			byte[] container = Container.pack(payload, compression);
			crc.reset();
			crc.update(container, 0, container.length);
			table.crcs[i] = (int) crc.getValue();
			writeFile(new File(archiveOut, group + ".dat"), container);
		}

		// Served files of groups that the table no longer names would be served with no table
		// entry; remove them.
		int[] old = numbered(archiveOut, ".dat", false);
		for (int i = 0; i < old.length; ++i) {
			if (Arrays.binarySearch(groups, old[i]) < 0) {
				File stale = new File(archiveOut, old[i] + ".dat");
				if (!stale.delete()) {
					throw new IOException("cannot remove stale " + stale);
				}
			}
		}

		byte[] tableContainer = Container.pack(table.encode(), compression);
		File tables = new File(out, "255");
		mkdirs(tables);
		writeFile(new File(tables, archive + ".dat"), tableContainer);
		crc.reset();
		crc.update(tableContainer, 0, tableContainer.length);
		System.out.println("archive " + archive + ": " + groups.length + " groups, table version " + table.version + ", table crc " + (int) crc.getValue() + (table.named ? ", named" : ""));
	}

	/**
	 * Several files as one group payload in one chunk (see the comment at the top).
	 */
	static byte[] packFiles(byte[][] files) {
		if (files.length == 1) {
			return files[0];
		}
		int total = 1 + 4 * files.length;
		for (int i = 0; i < files.length; ++i) {
			total += files[i].length;
		}
		byte[] out = new byte[total];
		int at = 0;
		for (int i = 0; i < files.length; ++i) {
			System.arraycopy(files[i], 0, out, at, files[i].length);
			at += files[i].length;
		}
		int previous = 0;
		for (int i = 0; i < files.length; ++i) {
			int delta = files[i].length - previous;
			previous = files[i].length;
			out[at++] = (byte) (delta >>> 24);
			out[at++] = (byte) (delta >>> 16);
			out[at++] = (byte) (delta >>> 8);
			out[at++] = (byte) delta;
		}
		out[at] = 1;
		return out;
	}

	private static int intSetting(Properties settings, String key, int fallback) throws IOException {
		String value = settings.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new IOException(key + " is not a number: " + value);
		}
	}

	/**
	 * The numbers n of the entries "n" + suffix in dir (digits only, up to 65535), ascending:
	 * only directories when directories is set, only files otherwise.
	 */
	static int[] numbered(File dir, String suffix, boolean directories) {
		List<Integer> found = new ArrayList<Integer>();
		String[] names = dir.list();
		if (names != null) {
			for (int i = 0; i < names.length; ++i) {
				int n = ServedCache.numberBefore(names[i], suffix);
				if (n >= 0 && n <= 65535 && new File(dir, names[i]).isDirectory() == directories) {
					found.add(Integer.valueOf(n));
				}
			}
		}
		int[] out = new int[found.size()];
		for (int i = 0; i < out.length; ++i) {
			out[i] = found.get(i).intValue();
		}
		Arrays.sort(out);
		return out;
	}

	private static int[] merge(int[] a, int[] b) {
		int[] all = new int[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		Arrays.sort(all);
		int n = 0;
		for (int i = 0; i < all.length; ++i) {
			if (n == 0 || all[n - 1] != all[i]) {
				all[n++] = all[i];
			}
		}
		return Arrays.copyOf(all, n);
	}

	private static void mkdirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
	}

	private static void writeFile(File file, byte[] bytes) throws IOException {
		File temp = new File(file.getPath() + ".tmp");
		OutputStream stream = new FileOutputStream(temp);
		try {
			stream.write(bytes);
		} finally {
			stream.close();
		}
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot replace " + file);
		}
		if (!temp.renameTo(file)) {
			throw new IOException("cannot rename " + temp + " to " + file);
		}
	}
}
