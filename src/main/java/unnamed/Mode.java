/*
 * Immutable int holder, stored multiplied by a constant, with shared ZERO and ONE instances.
 */
package unnamed;

public class Mode {
	public static final int MAX_VALUE = 18;

	final int value;

	public static final Mode ZERO = new Mode(0);

	static final Mode ONE = new Mode(1);

	static final int BLOCK_SIZE = 256;

	static final int MAX_SIZE = 262144;

	Mode(int value) {
		this.value = value * 1652330221;
	}
}
