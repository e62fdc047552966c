/*
 * Defines the language constants as instances that hold an id and a code. The class also carries
 * three unrelated static helpers: one reads a client flag, one forwards a cache reset, and one
 * sums the operands of a component condition.
 */
package unnamed;

/**
 * The client language, which decides the accent folding and sort keys of names (AccentFolding)
 * and the chat text styles (ChatMessageBuilder).
 */
public class CacheConfig {

	static final CacheConfig DEFAULT = new CacheConfig(0, "en");
	static final CacheConfig FRENCH = new CacheConfig(2, "fr");
	static final CacheConfig SPANISH = new CacheConfig(5, "es");
	/**
	 * A second name for the same instance, so identity comparisons against either name succeed.
	 */
	static final CacheConfig spanish = SPANISH;

	final int id;
	final String code;

	CacheConfig(int id, String code) {
		this.id = id;
		this.code = code;
	}

	/**
	 * The client option that script op 3127 sets (TileHelper.setSettingsFlag) and op 3128 reads.
	 */
	static boolean isEnabled(byte guard) {
		return client.settingsFlag;
	}

	/**
	 * Empties the caches of IntBoolField.resetCaches once a scene has been built.
	 */
	static void resetCache(int guard) {
		IntBoolField.resetCaches(guard);
	}

	/**
	 * The current value of condition index of a component, compared by FlagComparator with
	 * conditionValues: the sum of its instructions' operands as Widget2 decodes them (op 0 a
	 * constant, 1 a varp, 2 a varbit), or -2 for a condition without instructions.
	 */
	static int getConditionValue(Widget2 widget, int index, int guard) {
		int[] instructions = widget.conditionInstructions[index];
		if (instructions.length == 0) {
			return -2;
		}
		int value = 0;
		// Instructions come in opcode-operand pairs, so the loop steps by 2: {0, 5, 1, 7} gives 5
		// plus the value of varp 7.
		for (int i = 0; i < instructions.length; i += 2) {
			int operand = instructions[i + 1];
			if (instructions[i] == 1) {
				value += SoundLookupTables.varps[operand];
			} else if (instructions[i] == 2) {
				value += SecureRandomLoader.unpackFlags(operand, -1316720395);
			} else {
				// Any opcode other than 1 or 2 adds its operand as a constant.
				value += operand;
			}
		}
		return value;
	}
}
