package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;

/**
 * Sample data of a stand-in (the game's update server): item types with made-up names and a
 * script that searches them, written as plain CacheWriter input.
 *
 * <pre>
 * IN/2/41/&lt;id&gt;.bin  item types (client.CONFIG_ARCHIVE group ItemDefinition.GROUP)
 * IN/12/34.bin       the search script
 * </pre>
 *
 * Item type (ItemDefinition.decode): opcodes, 0 ends; written here: 1 name, 2 price, 3 members,
 * 4 tradeable, 35 the first inventory action.
 *
 * The search script (one string argument, the query): searches the item names (op 4210, members
 * items too) and posts the first result's name as a game message (ops 4212, 4211, 4200, 3100),
 * or NOT_FOUND when nothing matches.
 */
public final class SampleItems {

	/** The item types' group of the config archive (ItemDefinition.GROUP). */
	public static final int ITEM_GROUP = 41;

	/** The names of item ids 0, 1, 2. */
	public static final String[] NAMES = { "Brass kettle", "Glowmoss lantern", "Tin spoon" };

	/** Item 1 is members only. */
	public static final int MEMBERS_ITEM = 1;

	public static final int SEARCH_SCRIPT = 34;

	public static final String NOT_FOUND = "No item matches";

	private SampleItems() {
	}

	/** Writes IN/2/41 and the search script under inDir. */
	public static void write(File inDir) throws IOException {
		File items = new File(new File(inDir, Integer.toString(SampleMap.CONFIG_ARCHIVE)), Integer.toString(ITEM_GROUP));
		for (int id = 0; id < NAMES.length; ++id) {
			SampleMap.writeFile(new File(items, id + ".bin"), item(id));
		}
		SampleScripts.put(inDir, SampleScripts.SCRIPT_ARCHIVE + "/" + SEARCH_SCRIPT + ".bin", SampleScripts.script(0, 1, 0, 1, new Object[][] {
				{ SampleScripts.GET_STRING_LOCAL, 0 }, { SampleScripts.PUSH_INT, 1 }, { 4210, 0 },
				{ SampleScripts.PUSH_INT, 0 }, { SampleScripts.BRANCH_EQUAL, 5 },
				{ 4212, 0 }, { 4211, 0 }, { 4200, 0 }, { 3100, 0 }, { SampleScripts.RETURN, 0 },
				{ SampleScripts.PUSH_STRING, NOT_FOUND }, { 3100, 0 }, { SampleScripts.RETURN, 0 } }));
	}

	static byte[] item(int id) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(NAMES[id].getBytes("windows-1252"));
		out.write(0);
		out.write(2);
		int price = 10 * (id + 1);
		out.write(price >>> 24);
		out.write(price >>> 16);
		out.write(price >>> 8);
		out.write(price);
		if (id == MEMBERS_ITEM) {
			out.write(3);
		}
		out.write(4);
		out.write(35);
		out.write("Use".getBytes("windows-1252"));
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	/** Packet lines that run the search script for a part of item 1's name, then for an unknown name. */
	public static String packetLines() throws IOException {
		return SampleScripts.SERVER_RUN_SCRIPT + " " + SampleScripts.hex(SampleScripts.runScript(SEARCH_SCRIPT, new Object[] { "moss" })) + "\n"
				+ SampleScripts.SERVER_RUN_SCRIPT + " " + SampleScripts.hex(SampleScripts.runScript(SEARCH_SCRIPT, new Object[] { "anvil" })) + "\n";
	}
}
