package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.File;

/**
 * Stand-in sample data: the definitions that scripts read besides SampleScripts' (a param, the
 * params of SampleMap's object 1, a varp, a second varbit of varp 10, a keyed table of varbit
 * texts, a DB table and one row of it with its column index), the graphics defaults, and a script
 * that shows a varbit, the object's param and the row's column as game messages. The layouts are
 * the ones the client reads:
 *
 * <pre>
 *   IN/2/11/&lt;id&gt;.bin   param (ParamDefinition.decodeOpcode): 1 type char, 5 default string, 0 end
 *   IN/2/16/&lt;id&gt;.bin   varp (VarpDefinition.decodeOpcode): 5 type (ushort), 0 end
 *   IN/2/39/&lt;id&gt;.bin   DB table (DbTableType.GROUP, DbTableType.decodeOpcode): 1, column count,
 *                       per column: column (| 0x80 with default rows), type count, type ids (int;
 *                       PriorityTable: 1 int, 2 string, 3 long), [row count (int), values]; 255; 0
 *   IN/2/38/&lt;id&gt;.bin   DB row (DbRow.decodeField): 4 table id (int); 3, column count, per column:
 *                       column, type count, type ids (smart), row count (smart), values; 255; 0
 *   IN/20/&lt;table&gt;/&lt;column + 1&gt;.bin   column index (client.DB_INDEX_ARCHIVE, DbTableIndex)
 *   IN/10/3.bin         graphics defaults (GraphicsDefaults.readFromArchive, the group that
 *                       DefaultsGroupCache.instance names): 2, eleven ids (ushort), 0 end
 *   IN/12/40.bin        the script (SampleScripts' layout)
 * </pre>
 */
public final class SampleDefinitions {

	/** The param of SampleMap's object 1 (a string param) and its value there. */
	public static final int PARAM = 0;

	public static final String PARAM_VALUE = "A large stone";

	/** The object that carries it (SampleMap's two-by-two object). */
	public static final int OBJECT = 1;

	/** The DB table and row; column 0 holds one string, column 1 one int with a default row. */
	public static final int TABLE = 0;

	public static final int ROW = 0;

	public static final String ROW_TEXT = "A row of table 0";

	/** The keyed table of varbit texts (key n: "Varbit 0 reads n"). */
	public static final int VARBIT_TEXTS = 1;

	/** The script that posts the messages; the packets run it. */
	public static final int SCRIPT = 40;

	/** The group of the graphics defaults in the title archive, and the archive of the column indexes. */
	public static final int GRAPHICS_DEFAULTS_GROUP = 3;

	public static final int DB_INDEX_ARCHIVE = 20;

	static final int CONFIG = SampleScripts.CONFIG_ARCHIVE;

	private SampleDefinitions() {
	}

	/** Writes the files of the class comment under inDir. */
	public static void write(File inDir) throws IOException {
		ByteArrayOutputStream param = new ByteArrayOutputStream();
		param.write(1);
		param.write('s');
		param.write(5);
		SampleScripts.writeString(new DataOutputStream(param), "");
		param.write(0);
		SampleScripts.put(inDir, CONFIG + "/11/" + PARAM + ".bin", param.toByteArray());
		// varp 10 (the varbits') is a plain value, type 0
		SampleScripts.put(inDir, CONFIG + "/16/10.bin", new byte[] { 5, 0, 0, 0 });
		// varbit 1: bits 0..3 of varp 10, beside SampleScripts' varbit 0 (bits 4..7)
		SampleScripts.put(inDir, CONFIG + "/14/1.bin", SampleScripts.varbit(10, 0, 3));
		int[] keys = new int[16];
		Object[] texts = new Object[16];
		for (int i = 0; i < keys.length; ++i) {
			keys[i] = i;
			texts[i] = "Varbit 0 reads " + i;
		}
		SampleScripts.put(inDir, CONFIG + "/8/" + VARBIT_TEXTS + ".bin", SampleScripts.table('i', 's', 0, "?", keys, texts));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(2);
		out.writeByte(0);
		out.writeByte(1);
		out.writeInt(2);
		out.writeByte(1 | 0x80);
		out.writeByte(1);
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(7);
		out.writeByte(255);
		out.writeByte(0);
		SampleScripts.put(inDir, CONFIG + "/39/" + TABLE + ".bin", bytes.toByteArray());

		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(4);
		out.writeInt(TABLE);
		out.writeByte(3);
		out.writeByte(2);
		out.writeByte(0);
		out.writeByte(1);
		out.writeByte(2);
		out.writeByte(1);
		SampleScripts.writeString(out, ROW_TEXT);
		out.writeByte(255);
		out.writeByte(0);
		SampleScripts.put(inDir, CONFIG + "/38/" + ROW + ".bin", bytes.toByteArray());

		// column 0's index: one slot of type 2 (string), one value, held by one row
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(2);
		out.writeByte(1);
		SampleScripts.writeString(out, ROW_TEXT);
		out.writeByte(1);
		out.writeByte(ROW);
		SampleScripts.put(inDir, DB_INDEX_ARCHIVE + "/" + TABLE + "/1.bin", bytes.toByteArray());

		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(2);
		for (int i = 0; i < 11; ++i) {
			out.writeShort(i + 1);
		}
		out.writeByte(0);
		SampleScripts.put(inDir, SampleArt.TITLE_ARCHIVE + "/" + GRAPHICS_DEFAULTS_GROUP + ".bin", bytes.toByteArray());

		// The script: varbit 0's text from the keyed table (op 3400), object 1's param 0 (core
		// op 23) and column 0 of row 0 (op 7502: row id, table << 16 | column << 8 | slot,
		// tuple 0), each posted as a game message (op 3100).
		SampleScripts.put(inDir, SampleScripts.SCRIPT_ARCHIVE + "/" + SCRIPT + ".bin", SampleScripts.script(0, 0, 0, 0, new Object[][] {
				{ SampleScripts.PUSH_INT, VARBIT_TEXTS }, { SampleScripts.GET_VARBIT, 0 }, { 3400, 0 }, { 3100, 0 },
				{ SampleScripts.PUSH_INT, OBJECT }, { SampleScripts.GET_OBJECT_PARAM, PARAM }, { 3100, 0 },
				{ SampleScripts.PUSH_INT, ROW }, { SampleScripts.PUSH_INT, TABLE << 16 | 0 << 8 | 0 }, { SampleScripts.PUSH_INT, 0 }, { 7502, 0 }, { 3100, 0 },
				{ SampleScripts.RETURN, 0 } }));
	}

	/** Object 1's params (its opcode 21, ParamUtil.readParamMap): param PARAM, the string PARAM_VALUE. */
	public static byte[] objectParams() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(21);
		out.writeByte(1);
		out.writeByte(1);
		out.writeByte(PARAM >> 16);
		out.writeShort(PARAM);
		SampleScripts.writeString(out, PARAM_VALUE);
		return bytes.toByteArray();
	}

	/**
	 * The packets: varbit 1 set to 9 (varbit 0, set to 5 by SampleScripts' packets, shares its
	 * varp), the script run, then after a wait of waitMillis varp 12 set to 1, which turns
	 * SampleInterfaces' condition box red.
	 */
	public static String packetLines(int waitMillis) throws IOException {
		ByteArrayOutputStream varbit = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(varbit);
		out.writeShort(1);
		out.writeInt(9);
		ByteArrayOutputStream varp = new ByteArrayOutputStream();
		out = new DataOutputStream(varp);
		out.writeShort(SampleInterfaces.CONDITION_VARP);
		out.writeInt(1);
		return SampleScripts.SERVER_SET_VARBIT + " " + SampleScripts.hex(varbit.toByteArray()) + "\n"
				+ SampleScripts.SERVER_RUN_SCRIPT + " " + SampleScripts.hex(SampleScripts.runScript(SCRIPT, new Object[0])) + "\n"
				+ "wait " + waitMillis + "\n"
				+ "1 " + SampleScripts.hex(varp.toByteArray()) + "\n";
	}
}
