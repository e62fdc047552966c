package unnamed;

/**
 * The type of an item as the item script ops read it: name, the actions offered on the ground
 * and in the inventory (five slots each, null for none), price, trade and members flags, the
 * linked noted / unnoted and placeholder (cert) ids, weight, team, range and category. Ids that
 * name no other item are -1 (the item's own id is the field cost). Int fields are stored encoded like the rest of the files; read them
 * with the multipliers noted beside them.
 *
 * The item data file format is not in these files, so nothing here decodes one: types are kept
 * in cache by the code that loads them, and an id with no loaded type gets a type with the
 * defaults below (which is cached as well).
 */
public class ItemDefinition {

	static PageCache cache = new PageCache(64);

	/**
	 * The item id; the menu code reads it under this name, with -1337904835 (stored as id *
	 * 1676029461).
	 */
	int cost;

	String displayName = "";

	String[] groundOptions = new String[5];

	String[] actions = new String[5];

	/** The price; read with -42628373. */
	int price = 0;

	/** 1 when the item can be traded; read with -2128541311. */
	int tradeable = 0;

	boolean members = false;

	/** Read with -654754895. */
	int notedId = 1148834479;

	/** Read with 2078571011. */
	int unnotedId = -1808498859;

	/** Read with 1205821767. */
	int certId = -1445722231;

	/** Read with -1207318239. */
	int certTemplateId = 1518535967;

	/** Read with -1073240539. */
	int weight = 0;

	/** Read with -1603357297. */
	int team = 0;

	/** Read with -1123230039. */
	int ranged = 0;

	/** Read with 449448039. */
	int category = 958622889;

	/** Index (0..4) of the inventory action picked out for this item, or -1. */
	int shiftClickIndex = -1;

	ItemDefinition(int id) {
		this.cost = id * 1676029461;
	}

	/** The type of an item id: the cached one, or a new type with the defaults. */
	static ItemDefinition get(int id) {
		ItemDefinition definition = (ItemDefinition) cache.get((long) id);
		if (definition == null) {
			definition = new ItemDefinition(id);
			cache.put(definition, (long) id);
		}
		return definition;
	}

	/**
	 * The index (0..4) of the item's picked-out inventory action when that action exists, or -1.
	 */
	int findActionIndex(byte guard) {
		if (this.shiftClickIndex >= 0 && this.shiftClickIndex < this.actions.length && this.actions[this.shiftClickIndex] != null) {
			return this.shiftClickIndex;
		}
		return -1;
	}
}
