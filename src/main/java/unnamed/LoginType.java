/*
 * Defines a fixed set of LoginType constants. Each one keeps a scaled id and a label, which
 * getLabel, getName, getDescription and toString all return; ALL is built with a member array of
 * five of the other constants.
 */
package unnamed;

import net.runelite.rs.api.RSLoginType;

public class LoginType implements RSLoginType {
	final String label;

	public String getLabel() {
		return this.label;
	}

	static final LoginType FIRST;
	public static final LoginType ALL;
	static final int MAX_FLAG = 32768;

	LoginType(int rawId, int ordinal, String name, String label, boolean grouped, LoginType[] members) {
		// The raw id is stored multiplied by 389450045 with int overflow, so rawId 1 gives
		// 389450045 and rawId 0 gives 0.
		this.id = rawId * 389450045;
		this.label = label;

	}

	public final int id;

	public static final LoginType DEFAULT;

	/**
	 * This field initializer runs before the static block below, so ALT is already set when ALL
	 * lists it.
	 */
	static final LoginType ALT = new LoginType(2, 1, "", "");

	static final LoginType THIRD;

	static final LoginType FIFTH;

	static final LoginType FOURTH;

	static final LoginType SIXTH;

	static final LoginType CHILD;

	static {
		DEFAULT = new LoginType(7, 0, "", "");
		CHILD = new LoginType(4, 2, "", "");
		FIFTH = new LoginType(8, 3, "", "");
		THIRD = new LoginType(3, 4, "", "");
		FOURTH = new LoginType(5, 5, "", "");
		FIRST = new LoginType(1, 6, "", "");
		SIXTH = new LoginType(6, 7, "", "");
		ALL = new LoginType(0, -1, "", "", true, new LoginType[]{DEFAULT, ALT, CHILD, THIRD, FIFTH});
	}

	LoginType(int rawId, int index, String name, String label) {
		this.id = rawId * 389450045;
		this.label = label;

	}

	@Override
	public String toString() {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "qj.toString(" + ')');
		}
	}

	public String getName() {
		return this.label;
	}

	public String getDescription() {
		return this.label;
	}
}
