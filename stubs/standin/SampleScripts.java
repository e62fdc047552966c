package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in sample data: the client scripts, keyed tables, varbits and client
 * variables of the sample cache, and a packet file that runs a script and sets a varbit. The
 * layouts are the ones the client reads: scripts as in unnamed.Interpreter, keyed tables as in
 * ScriptDefinition.decode, varbits as in PackedSoundInfo.decode, client variables as in
 * VarcIntDecoder.readEntries.
 *
 * <pre>
 *   IN/12/&lt;id&gt;.bin       script id (group id, file 0)
 *   IN/2/8/&lt;id&gt;.bin      keyed table id
 *   IN/2/14/&lt;id&gt;.bin     varbit id
 *   IN/2/19/&lt;id&gt;.bin     client variable id
 *
 * java standin.SampleScripts --packets FILE   writes the packet file for StandInServer --packets
 * </pre>
 */
public final class SampleScripts {

	/** The script archive (unnamed.Interpreter.SCRIPT_ARCHIVE) and the config archive. */
	public static final int SCRIPT_ARCHIVE = 12;
	public static final int CONFIG_ARCHIVE = 2;

	// Core instructions (unnamed.Interpreter); group opcodes are 100 and up.
	public static final int PUSH_INT = 0;
	public static final int PUSH_STRING = 1;
	public static final int POP_INT = 2;
	public static final int POP_STRING = 3;
	public static final int GET_INT_LOCAL = 4;
	public static final int SET_INT_LOCAL = 5;
	public static final int GET_STRING_LOCAL = 6;
	public static final int SET_STRING_LOCAL = 7;
	public static final int GET_VARP = 8;
	public static final int SET_VARP = 9;
	public static final int GET_VARBIT = 10;
	public static final int SET_VARBIT = 11;
	public static final int GET_VARC_INT = 12;
	public static final int SET_VARC_INT = 13;
	public static final int GET_VARC_STRING = 14;
	public static final int SET_VARC_STRING = 15;
	public static final int JUMP = 16;
	public static final int BRANCH_EQUAL = 17;
	public static final int BRANCH_NOT_EQUAL = 18;
	public static final int BRANCH_LESS = 19;
	public static final int BRANCH_GREATER = 20;
	public static final int CALL = 21;
	public static final int RETURN = 22;
	public static final int GET_OBJECT_PARAM = 23;

	/** Server packets (unnamed.PacketHandler). */
	public static final int SERVER_RUN_SCRIPT = 14;
	public static final int SERVER_SET_VARBIT = 15;

	/** The sample script that the packet file runs. */
	public static final int WELCOME_SCRIPT = 1;

	/** The script that lists the friends chat's members (packet 14 runs it). */
	public static final int FRIENDS_CHAT_SCRIPT = 3;

	/** The options script (three int arguments: brightness, music and area-sound volume, 0..100). */
	public static final int OPTIONS_SCRIPT = 4;

	private SampleScripts() {
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2 || !args[0].equals("--packets")) {
			System.err.println("usage: java standin.SampleScripts --packets FILE");
			System.exit(2);
		}
		writePackets(new File(args[1]));
	}

	/** Writes the scripts and definitions under inDir (see the class comment). */
	public static void write(File inDir) throws IOException {
		// Script 1 (one int argument, n): looks up key 2 in table 0 and posts the text as a game
		// message (op 3100), stores n in varbit 0, copies varbit 0 into the saved client variable
		// 1, and puts script 2's answer for n into varp 11.
		put(inDir, SCRIPT_ARCHIVE + "/" + WELCOME_SCRIPT + ".bin", script(1, 0, 1, 0, new Object[][] {
				{ PUSH_INT, 0 }, { PUSH_INT, 2 }, { 3400, 0 },
				{ 3100, 0 },
				{ GET_INT_LOCAL, 0 }, { SET_VARBIT, 0 },
				{ GET_VARBIT, 0 }, { SET_VARC_INT, 1 },
				{ GET_INT_LOCAL, 0 }, { CALL, 2 }, { SET_VARP, 11 },
				{ RETURN, 0 } }));
		// Script 2 (one int argument, n): pushes 1 when n > 2, else 0.
		put(inDir, SCRIPT_ARCHIVE + "/2.bin", script(1, 0, 1, 0, new Object[][] {
				{ GET_INT_LOCAL, 0 }, { PUSH_INT, 2 }, { BRANCH_GREATER, 2 },
				{ PUSH_INT, 0 }, { RETURN, 0 },
				{ PUSH_INT, 1 }, { RETURN, 0 } }));
		// Script 3: the friends chat's name (op 3611), then the name of each of its first five
		// members (3612 the count, 3613 a name) as game messages (3100).
		Object[][] listing = new Object[2 + 7 * 5 + 1][];
		listing[0] = new Object[] { 3611, 0 };
		listing[1] = new Object[] { 3100, 0 };
		for (int i = 0; i < 5; ++i) {
			Object[][] member = { { PUSH_INT, i }, { 3612, 0 }, { BRANCH_LESS, 1 }, { RETURN, 0 }, { PUSH_INT, i }, { 3613, 0 }, { 3100, 0 } };
			System.arraycopy(member, 0, listing, 2 + 7 * i, 7);
		}
		listing[listing.length - 1] = new Object[] { RETURN, 0 };
		put(inDir, SCRIPT_ARCHIVE + "/" + FRIENDS_CHAT_SCRIPT + ".bin", script(0, 0, 0, 0, listing));
		// Script 4 (three int arguments): sets the brightness (op 3181), the music volume (op
		// 3203) and the area-sound volume (op 3207).
		put(inDir, SCRIPT_ARCHIVE + "/" + OPTIONS_SCRIPT + ".bin", script(3, 0, 3, 0, new Object[][] {
				{ GET_INT_LOCAL, 0 }, { 3181, 0 }, { GET_INT_LOCAL, 1 }, { 3203, 0 },
				{ GET_INT_LOCAL, 2 }, { 3207, 0 }, { RETURN, 0 } }));
		// Table 0: int keys to strings, class 'i'.
		put(inDir, CONFIG_ARCHIVE + "/8/0.bin", table('i', 's', 0, "?", new int[] { 1, 2 }, new Object[] { "Hello", "Scripts are running" }));
		// Varbit 0: bits 4..7 of varp 10.
		put(inDir, CONFIG_ARCHIVE + "/14/0.bin", varbit(10, 4, 7));
		// Client variables 0 (not saved) and 1 (saved).
		put(inDir, CONFIG_ARCHIVE + "/19/0.bin", new byte[] { 0 });
		put(inDir, CONFIG_ARCHIVE + "/19/1.bin", new byte[] { 2, 0 });
	}

	/**
	 * The packet file: run script 1 with the argument 3, then set varbit 0 to 5 (one packet a
	 * line, "opcode hexbytes").
	 */
	public static void writePackets(File file) throws IOException {
		PrintWriter out = new PrintWriter(file, "UTF-8");
		try {
			out.print(packetLines());
		} finally {
			out.close();
		}
	}

	/** The lines of writePackets' file. */
	public static String packetLines() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeShort(0);
		data.writeInt(5);
		return SERVER_RUN_SCRIPT + " " + hex(runScript(WELCOME_SCRIPT, new Object[] { 3 })) + "\n"
				+ SERVER_SET_VARBIT + " " + hex(bytes.toByteArray()) + "\n";
	}

	/** A run-script payload: id, argument count, then type byte (0 int, 1 string) and value. */
	public static byte[] runScript(int id, Object[] args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(id);
		out.writeByte(args.length);
		for (int i = 0; i < args.length; ++i) {
			if (args[i] instanceof String) {
				out.writeByte(1);
				writeString(out, (String) args[i]);
			} else {
				out.writeByte(0);
				out.writeInt((Integer) args[i]);
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * A script file: the local and argument counts, then the instructions, each { opcode,
	 * operand } with a String operand for PUSH_STRING and an Integer otherwise.
	 */
	public static byte[] script(int intLocals, int stringLocals, int intArgs, int stringArgs, Object[][] instructions) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(intLocals);
		out.writeShort(stringLocals);
		out.writeShort(intArgs);
		out.writeShort(stringArgs);
		out.writeShort(instructions.length);
		for (int i = 0; i < instructions.length; ++i) {
			int opcode = (Integer) instructions[i][0];
			out.writeShort(opcode);
			if (opcode == PUSH_STRING) {
				writeString(out, (String) instructions[i][1]);
			} else {
				out.writeInt((Integer) instructions[i][1]);
			}
		}
		return bytes.toByteArray();
	}

	/** A keyed table file: class, kind, default int, default string, then the entries. */
	public static byte[] table(char classId, char kind, int defaultInt, String defaultString, int[] keys, Object[] values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(classId);
		out.writeByte(kind);
		out.writeInt(defaultInt);
		writeString(out, defaultString);
		out.writeShort(keys.length);
		for (int i = 0; i < keys.length; ++i) {
			out.writeInt(keys[i]);
			if (kind == 's') {
				writeString(out, (String) values[i]);
			} else {
				out.writeInt((Integer) values[i]);
			}
		}
		return bytes.toByteArray();
	}

	/** A varbit file: opcode 1, varp (ushort), lowest and highest bit, then 0. */
	public static byte[] varbit(int varp, int lowBit, int highBit) {
		return new byte[] { 1, (byte) (varp >> 8), (byte) varp, (byte) lowBit, (byte) highBit, 0 };
	}

	static void writeString(DataOutputStream out, String text) throws IOException {
		out.write(text.getBytes("windows-1252"));
		out.writeByte(0);
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			text.append(String.format("%02x", bytes[i] & 255));
		}
		return text.toString();
	}

	public static void put(File inDir, String path, byte[] bytes) throws IOException {
		SampleMap.writeFile(new File(inDir, path), bytes);
	}
}
