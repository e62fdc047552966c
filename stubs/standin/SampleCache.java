package standin;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the game's update and game servers: writes the smallest plain
 * input that the client's start needs and turns it into a served cache with CacheWriter. The
 * start (client.loadingCycle) loads archives 8 (sprites and font glyph sheets), 10 (title
 * picture) and 13 (font metrics) whole before the title screen.
 *
 * <pre>
 * java standin.SampleCache --in IN --out DIR
 *   IN   plain input (IN/&lt;archive&gt;/&lt;group&gt;.bin, see CacheWriter); the start's archive
 *        directories in it are written anew
 *   DIR  the served cache (see ServedCache), for StandInServer --cache DIR
 * </pre>
 *
 * The groups of these archives (title art, sprites and fonts) are drawn by SampleArt.
 */
public final class SampleCache {

	/** How long the packet file holds back the last packet (the varp of the condition box). */
	static final int DEFINITIONS_WAIT = 8000;

	/** The archives that the client's start loads before the title screen. */
	static final int[] START_ARCHIVES = { 8, 10, 13 };

	private SampleCache() {
	}

	private static final String USAGE = "java standin.SampleCache --in IN --out DIR [--packets FILE]";

	public static void main(String[] args) throws IOException {
		Map<String, String> options = CacheWriter.options(args, "standin.SampleCache", USAGE, "--in", "--out", "--packets");
		if (!options.containsKey("--in") || !options.containsKey("--out")) {
			CacheWriter.usage("standin.SampleCache", USAGE, "--in and --out are required");
		}
		write(new File(options.get("--in")), new File(options.get("--out")));
		if (options.containsKey("--packets")) {
			writePackets(new File(options.get("--packets")));
		}
	}

	/**
	 * A packet file for the game server's --packets that goes with the sample cache: a game
	 * message, the sample region, the local player in its middle, the sample interfaces, the
	 * sample scripts' packets, the world map's interface and the item searches, then the
	 * definitions' packets (the last one after a wait), and the inventory grid's items 0, 1 and 2.
	 */
	static void writePackets(File file) throws IOException {
		java.io.PrintWriter out = new java.io.PrintWriter(file, "UTF-8");
		try {
			out.println("0 " + SampleScripts.hex("Welcome to the stand-in".getBytes("windows-1252")) + "00");
			out.println(SampleMap.regionPacketLine());
			out.println("7 " + SampleScripts.hex(playerStart((SampleMap.CENTRE_CHUNK - 6) * 8 + 48, (SampleMap.CENTRE_CHUNK - 6) * 8 + 48)));
			out.print(SampleInterfaces.packetLines());
			out.print(SampleScripts.packetLines());
			out.print(SampleInterfaces.mapPacketLines());
			out.print(SampleItems.packetLines());
			out.print(SampleDefinitions.packetLines(DEFINITIONS_WAIT));
			out.println("30 " + String.format("%08x", (SampleInterfaces.INVENTORY << 16) + 2) + "000100020003");
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the start's input under inDir, then the served cache under outDir.
	 */
	public static void write(File inDir, File outDir) throws IOException {
		writeInput(inDir);
		CacheWriter.write(inDir, outDir, 1, Container.GZIP);
	}

	/**
	 * The local player's start (PlayerSync.addLocalPlayer): 30 bits of plane 0 and the absolute
	 * tile, then 18 zero bits for each of the 2046 other player slots.
	 */
	public static byte[] playerStart(int x, int y) {
		byte[] bytes = new byte[(30 + 18 * 2046 + 7) / 8];
		int packed = x << 14 | y;
		for (int bit = 0; bit < 30; ++bit) {
			if ((packed >> 29 - bit & 1) != 0) {
				bytes[bit >> 3] |= (byte) (0x80 >> (bit & 7));
			}
		}
		return bytes;
	}

	/**
	 * Writes the start's archives under inDir, removing what an earlier run left in them.
	 */
	public static void writeInput(File inDir) throws IOException {
		for (int i = 0; i < START_ARCHIVES.length; ++i) {
			delete(new File(inDir, Integer.toString(START_ARCHIVES[i])));
		}
		// The title art and fonts.
		SampleArt.write(inDir);
		// The sound effects, title song and instrument patch.
		SampleAudio.write(inDir);
		// The chat text coder's table, a group of archive 10.
		SampleChat.write(inDir);
		// The map area and its definitions.
		SampleMap.write(inDir);
		// The sample interfaces.
		SampleInterfaces.write(inDir);
		// The client scripts, keyed tables, varbits and client variables.
		SampleScripts.write(inDir);
		// Params, a varp, DB table and row, graphics defaults and the script that shows them.
		SampleDefinitions.write(inDir);
		// The world map, its element type and sprite.
		SampleWorldMap.write(inDir);
		// The identity kits and their models.
		SampleKits.write(inDir);
		// A skeleton and a keyframe set that moves its two bones.
		SampleSkeleton.write(inDir);
		// The item types and the item search script.
		SampleItems.write(inDir);
		// The players' sequences, hitsplats and health bar, and the hitsplats' sprites.
		SampleActors.write(inDir);
	}

	static void delete(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				delete(children[i]);
			}
		}
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot remove " + file);
		}
	}
}
