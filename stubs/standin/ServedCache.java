package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Stand-in for the game's update server: the files it serves, read
 * from a plain directory (written by CacheWriter):
 *
 * <pre>
 *   DIR/<archive>/<group>.dat   container of one group, exactly the bytes sent (no version trailer)
 *   DIR/255/<archive>.dat         container of that archive's reference table
 * </pre>
 *
 * Archive 255, group 255 (the table of all archives) is not a file: it is built on each request
 * from DIR/255/*.dat (see masterIndex).
 */
final class ServedCache {

	final File root;

	ServedCache(File root) {
		this.root = root;
	}

	File groupFile(int archive, int group) {
		return new File(new File(this.root, Integer.toString(archive)), group + ".dat");
	}

	/**
	 * The container for (archive, group), or null when the cache has no such file.
	 */
	byte[] read(int archive, int group) throws IOException {
		if (archive == 255 && group == 255) {
			return this.masterIndex();
		}
		File file = this.groupFile(archive, group);
		if (!file.isFile()) {
			return null;
		}
		return readFile(file);
	}

	/**
	 * The highest archive id that has a reference table, or -1.
	 */
	int highestArchive() {
		File dir = new File(this.root, "255");
		String[] names = dir.list();
		int highest = -1;
		if (names == null) {
			return highest;
		}
		for (int i = 0; i < names.length; ++i) {
			int id = numberBefore(names[i], ".dat");
			if (id >= 0 && id < 255 && id > highest) {
				highest = id;
			}
		}
		return highest;
	}

	/**
	 * The reply to (255, 255) as the client reads it (ScriptCache.pumpRequests hands it to
	 * BufferHolder.current unchecked and uncompressed; CallableTask.advanceCursor reads archive a's
	 * pair at offset 5 + 8a): a stored container (type 0, length 8n) whose payload is, for each
	 * archive 0..n-1, the CRC32 of its reference-table container and the table's version. An
	 * archive without a table in the gap below the highest gets 0, 0; archives above the highest
	 * are left out, which the client takes as "no such archive".
	 */
	byte[] masterIndex() throws IOException {
		int count = this.highestArchive() + 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream(5 + 8 * count);
		out.write(Container.STORED);
		Container.writeInt(out, 8 * count);
		CRC32 crc = new CRC32();
		for (int archive = 0; archive < count; ++archive) {
			File file = this.groupFile(255, archive);
			int crcValue = 0;
			int version = 0;
			if (file.isFile()) {
				byte[] container = readFile(file);
				crc.reset();
				crc.update(container, 0, container.length);
				crcValue = (int) crc.getValue();
				version = ReferenceTable.versionOf(Container.unpack(container));
			}
			Container.writeInt(out, crcValue);
			Container.writeInt(out, version);
		}
		return out.toByteArray();
	}

	/**
	 * Checks every reference table against the group files it names (container well formed, CRC
	 * equal) and records each problem. Returns the number of problems.
	 */
	int check(Recorder recorder) {
		int problems = 0;
		int highest = this.highestArchive();
		CRC32 crc = new CRC32();
		for (int archive = 0; archive <= highest; ++archive) {
			File tableFile = this.groupFile(255, archive);
			if (!tableFile.isFile()) {
				continue;
			}
			ReferenceTable table;
			try {
				table = ReferenceTable.decode(Container.unpack(readFile(tableFile)));
			} catch (IOException e) {
				recorder.record("check archive=" + archive + " table=bad reason=" + oneLine(e.getMessage()));
				++problems;
				continue;
			}
			int bad = 0;
			for (int i = 0; i < table.groupIds.length; ++i) {
				int group = table.groupIds[i];
				File file = this.groupFile(archive, group);
				String problem = null;
				if (!file.isFile()) {
					problem = "missing";
				} else {
					try {
						byte[] container = readFile(file);
						problem = Container.checkWellFormed(container);
						if (problem == null) {
							crc.reset();
							crc.update(container, 0, container.length);
							if ((int) crc.getValue() != table.crcs[i]) {
								problem = "crc-mismatch";
							}
						}
					} catch (IOException e) {
						problem = e.getMessage();
					}
				}
				if (problem != null) {
					recorder.record("check archive=" + archive + " group=" + group + " problem=" + oneLine(problem));
					++bad;
				}
			}
			recorder.record("check archive=" + archive + " version=" + table.version + " groups=" + table.groupIds.length + " problems=" + bad);
			problems += bad;
		}
		return problems;
	}

	static String oneLine(String text) {
		return text == null ? "unknown" : text.replace(' ', '_').replace('\n', '_');
	}

	/**
	 * The number in a file name such as "12.dat", or -1 when the name is not digits + suffix.
	 */
	static int numberBefore(String name, String suffix) {
		if (!name.endsWith(suffix) || name.length() == suffix.length() || name.length() > suffix.length() + 9) {
			return -1;
		}
		String digits = name.substring(0, name.length() - suffix.length());
		for (int i = 0; i < digits.length(); ++i) {
			if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
				return -1;
			}
		}
		return Integer.parseInt(digits);
	}

	static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
