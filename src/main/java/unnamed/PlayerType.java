/*
 * Defines a fixed set of player types, each with an id, a mod icon number and displayable and
 * selectable flags. The id and icon are multiplied by one constant when stored and by another
 * constant when read. IndexedType exposes the id as the index.
 */
package unnamed;

import net.runelite.rs.api.RSPlayerType;

public class PlayerType implements IndexedType, RSPlayerType {

	/**
	 * Holds the id multiplied by a constant, so read it through getId or getIndex rather than
	 * directly.
	 */
	final int id;
	static final PlayerType TYPE_NORMAL;
	static int counter;
	static final PlayerType TYPE_PLATINUM; 
	/**
	 * Stored multiplied by a constant; getModIcon reverses the scaling. TYPE_ZERO is built with
	 * -1.
	 */
	public final int modIcon;
	static final PlayerType TYPE_ONE;
	public final boolean displayable;
	public final boolean selectable;
	static final PlayerType TYPE_DIAMOND;
	static final PlayerType TYPE_ZERO;
	static final PlayerType TYPE_FIVE;
	static final PlayerType TYPE_GOLD;
	static final PlayerType TYPE_ONE_ALT;
	static final PlayerType TYPE_SILVER;
	static final PlayerType TYPE_EIGHT;
	static final PlayerType TYPE_FOUR;
	static final PlayerType TYPE_SEVEN;
	static final PlayerType TYPE_BRONZE;
	static final PlayerType TYPE_SIX;
	static final PlayerType TYPE_NINE;
	static final PlayerType TYPE_TWO;
	static final PlayerType TYPE_THREE;
	static IndexedSprite[] handlers;

	@Override
	public int getIndexFor(byte b) {
		try {
			// Ignores b and returns the same value as getIndex and getId.
			return this.id * -1320966741;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "lu.f(" + ')');
		}
	}
	
	@Override
	public int getIndex() {
		return this.id * -1320966741;
	}

	static {
		// Ids 0 to 16 are each used exactly once across these 17 constants, so getIndex tells them
		// apart.
		TYPE_NORMAL = new PlayerType(4, 3, false, false, true);
		TYPE_BRONZE = new PlayerType(6, 22, false, false, true);
		TYPE_SILVER = new PlayerType(2, 1, true, true, false);
		TYPE_GOLD = new PlayerType(3, 2, false, false, true);
		TYPE_PLATINUM = new PlayerType(5, 10, false, false, true);
		TYPE_DIAMOND = new PlayerType(13, 47, false, false, true);
		TYPE_ONE = new PlayerType(7, 41, false, false, true);
		TYPE_TWO = new PlayerType(8, 42, false, false, true);
		TYPE_THREE = new PlayerType(9, 43, false, false, true);
		TYPE_FOUR = new PlayerType(10, 44, false, false, true);
		TYPE_NINE = new PlayerType(11, 45, false, false, true);
		TYPE_SIX = new PlayerType(12, 46, false, false, true);
		TYPE_SEVEN = new PlayerType(14, 48, false, false, true);
		TYPE_EIGHT = new PlayerType(16, 52, false, false, true);
		TYPE_FIVE = new PlayerType(15, 49, false, false, true);
		TYPE_ZERO = new PlayerType(0, -1, true, false, true);
		TYPE_ONE_ALT = new PlayerType(1, 0, true, true, true); 
	}

	/**
	 * Builds a new 17-element array on each call, so callers can change it freely; the order is
	 * not by id, for example the first entry, TYPE_ONE, has id 7.
	 */
	public static PlayerType[] values() {
		return new PlayerType[] { TYPE_ONE, TYPE_BRONZE, TYPE_SILVER, TYPE_GOLD, TYPE_FOUR, TYPE_EIGHT, TYPE_NORMAL, TYPE_SEVEN, TYPE_ZERO, TYPE_ONE_ALT, TYPE_PLATINUM, TYPE_TWO, TYPE_THREE, TYPE_SIX, TYPE_DIAMOND, TYPE_NINE, TYPE_FIVE };
	}
	
	public static PlayerType[] getValues() {
		return new PlayerType[] { TYPE_ONE, TYPE_BRONZE, TYPE_SILVER, TYPE_GOLD, TYPE_FOUR, TYPE_EIGHT, TYPE_NORMAL, TYPE_SEVEN, TYPE_ZERO, TYPE_ONE_ALT, TYPE_PLATINUM, TYPE_TWO, TYPE_THREE, TYPE_SIX, TYPE_DIAMOND, TYPE_NINE, TYPE_FIVE };
	}

	/**
	 * The third argument is not stored.
	 */
	PlayerType(int id, int modIcon, boolean unusedFlag, boolean displayable, boolean selectable) {
		this.id = id * -163435261;
		this.modIcon = modIcon * -1753543577;
		this.displayable = displayable;
		this.selectable = selectable;
	}

	public int getId() {
		return id * -1320966741;
	}

	public int getModIcon() {
		return this.modIcon * -940748969;
	}
	
}
