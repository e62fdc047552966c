/*
 * Three shared constant instances stand for the answers, so values can be compared by identity;
 * value holds -1, 1 or 0.
 */
package unnamed;

/**
 * A three-valued answer (unset, yes, no) that a chat member caches for "is a friend" and "is
 * ignored". Unrelated static: entryText gives the text of one right-click menu row.
 */
public class TextUtil2 {
	static final TextUtil2 unset = new TextUtil2(-1);
	static final TextUtil2 yes = new TextUtil2(1);
	static final TextUtil2 no = new TextUtil2(0);

	final int value;

	TextUtil2(int value) {
		this.value = value;
	}

	/**
	 * The option text of menu row index, followed by a space and its target when it has one.
	 */
	static String entryText(int index, byte guard) {
		try {
			String target = client.menuTargets[index];
			// A null or empty target gives the bare option, with no trailing space.
			if (target != null && target.length() > 0) {
				return client.menuOptions[index] + " " + target;
			}
			return client.menuOptions[index];
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "tu.e(" + ')');
		}
	}
}
