package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Stand-in's sample data: the chat text coder's table, which the client reads from its cache
 * (client.loadChatCodes builds TextDecompressor.instance and StringEncoder.cipherStream from it).
 *
 * <pre>
 *   IN/10/&lt;group&gt;.bin   group "chatcodes", file "": 256 bytes, the code length in bits of each
 *                        byte value 0..255 (0 = the byte has no code); the codes are canonical
 *                        (ordered by length, then by byte value), read most significant bit first
 * </pre>
 *
 * The lengths are those of a plain Huffman code over sample weights: lower-case letters, the space
 * and common punctuation weigh most, every other byte value weighs 1, so every byte has a code.
 * The group is added to archive 10 (the title picture's archive, which the start loads whole) after
 * the groups already there, and archive.properties names it.
 */
public final class SampleChat {

	public static final int ARCHIVE = 10;

	public static final String GROUP_NAME = "chatcodes";

	/** Rough weights of English text, a to z. */
	static final int[] LETTER_WEIGHTS = { 82, 15, 28, 43, 127, 22, 20, 61, 70, 2, 8, 40, 24, 67, 75, 19, 1, 60, 63, 91, 28, 10, 24, 2, 20, 1 };

	private SampleChat() {
	}

	/** Adds the table to inDir/10 (after SampleArt.write) and names it in archive.properties. */
	public static void write(File inDir) throws IOException {
		File dir = new File(inDir, Integer.toString(ARCHIVE));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File propertiesFile = new File(dir, "archive.properties");
		Properties names = new Properties();
		if (propertiesFile.isFile()) {
			InputStream in = new FileInputStream(propertiesFile);
			try {
				names.load(in);
			} finally {
				in.close();
			}
		}

		int group = 0;
		for (Enumeration keys = names.propertyNames(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			if (key.startsWith("group.") && key.endsWith(".name")) {
				group = Math.max(group, Integer.parseInt(key.substring(6, key.length() - 5)) + 1);
			}
		}
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; ++i) {
			String name = files[i].getName();
			if (name.matches("[0-9]+(\\.bin)?")) {
				group = Math.max(group, Integer.parseInt(name.replace(".bin", "")) + 1);
			}
		}

		OutputStream out = new FileOutputStream(new File(dir, group + ".bin"));
		try {
			out.write(codeLengths());
		} finally {
			out.close();
		}
		names.setProperty("group." + group + ".name", GROUP_NAME);
		names.setProperty("file." + group + ".0.name", "");
		out = new FileOutputStream(propertiesFile);
		try {
			names.store(out, "written by standin.SampleArt and standin.SampleChat");
		} finally {
			out.close();
		}
	}

	/** The sample weight of each byte value. */
	static long[] weights() {
		long[] weights = new long[256];
		for (int i = 0; i < 256; ++i) {
			weights[i] = 1;
		}
		for (int i = 0; i < 26; ++i) {
			weights['a' + i] = LETTER_WEIGHTS[i] * 10L;
			weights['A' + i] = LETTER_WEIGHTS[i] + 1L;
		}
		for (int i = 0; i < 10; ++i) {
			weights['0' + i] = 20;
		}
		weights[' '] = 1800;
		weights['.'] = 60;
		weights[','] = 50;
		weights['!'] = 30;
		weights['?'] = 30;
		weights['\''] = 25;
		return weights;
	}

	/**
	 * Code lengths of a Huffman code over weights(): the two lightest trees are joined until one is
	 * left; a byte's length is its depth.
	 */
	public static byte[] codeLengths() {
		long[] weights = weights();
		int n = weights.length;
		// Nodes 0..n-1 are the bytes, n.. the joins; parent[] links each to its join.
		long[] weight = new long[2 * n];
		int[] parent = new int[2 * n];
		boolean[] joined = new boolean[2 * n];
		System.arraycopy(weights, 0, weight, 0, n);
		int nodes = n;
		for (int round = 0; round < n - 1; ++round) {
			int first = -1;
			int second = -1;
			for (int i = 0; i < nodes; ++i) {
				if (joined[i]) {
					continue;
				}
				if (first < 0 || weight[i] < weight[first]) {
					second = first;
					first = i;
				} else if (second < 0 || weight[i] < weight[second]) {
					second = i;
				}
			}
			weight[nodes] = weight[first] + weight[second];
			parent[first] = nodes;
			parent[second] = nodes;
			joined[first] = true;
			joined[second] = true;
			++nodes;
		}
		int root = nodes - 1;
		byte[] lengths = new byte[n];
		for (int i = 0; i < n; ++i) {
			int depth = 0;
			for (int node = i; node != root; node = parent[node]) {
				++depth;
			}
			lengths[i] = (byte) depth;
		}
		return lengths;
	}
}
