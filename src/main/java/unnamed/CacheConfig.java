package unnamed;

/**
 * The client language, which decides the accent folding and sort keys of names (AccentFolding)
 * and the chat text styles (ChatMessageBuilder).
 */
public class CacheConfig {

	static final CacheConfig DEFAULT = new CacheConfig(0, "en");
	static final CacheConfig FRENCH = new CacheConfig(2, "fr");
	static final CacheConfig SPANISH = new CacheConfig(5, "es");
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
	 * conditionValues. No component format here carries a value script for its conditions, so
	 * the value is -2, the value of a condition without a script.
	 */
	static int getConditionValue(Widget2 widget, int index, int guard) {
		return -2;
	}
}
