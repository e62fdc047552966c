/*
 * Orders BuddyEntry objects by their flags value, rising when ascending is true and falling
 * otherwise. compare and the aliases compareReverse, compareOther and compareByKey all route to
 * compareValue with guard 35. It also holds a script opcode handler that answers registry lookups
 * on the int stack. A cleanup routine takes queued object sounds out of PathGrid.soundQueue before
 * emptying ObjectSound.queue. The equality methods all defer to Object.equals, so two instances
 * are equal only when they are the same object.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSUserComparator4;

public class Directories implements Comparator, RSUserComparator4
{

	static int counter;

	public static String label = null;

	final boolean ascending;

	static final int LIMIT = 9;

	public static final int PRIORITY = 2;

	static final int SLOTS = 5;

	static final int THRESHOLD = 70;

	public int compareReverse(Object o, Object o1) {
		return compareValue((BuddyEntry) o, (BuddyEntry) o1, (byte) 35);
	}

	/**
	 * Returns the difference of the two flags values, so its sign gives the order. Example: flags
	 * 5 and 3 give 2 when ascending, so the entry with 3 sorts first, and -2 otherwise. A guard
	 * other than 35 throws only on the ascending path.
	 */
	int compareValue(BuddyEntry buddyA, BuddyEntry buddyB, byte guard) {
		try {
			int result;
			if (ascending) {
				if (guard != 35)
					throw new IllegalStateException();
				result = buddyA.flags * 143588407 - buddyB.flags * 143588407;
			} else
				result = 143588407 * buddyB.flags - 143588407 * buddyA.flags;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dm.f(" + ')');
		}
	}

	int compareLevel(BuddyEntry buddyA, BuddyEntry buddyB) {
		return ascending ? buddyA.flags * 612078866 - buddyB.flags * -1514827801
						 : -1505544904 * buddyB.flags - -1465441110 * buddyA.flags;
	}

	/**
	 * Opcodes 3500 to 3502 each pop one int, look it up in client.registry and push 1 or 0, then
	 * return 1. Any other opcode returns 2 and leaves the stack alone. The two adjustments to
	 * CharacterUtils.counter cancel, leaving the counter where it started; the result goes one below
	 * it.
	 */
	static int runScriptOp(int opcode, ScriptContext context, boolean flag, int guard) {
		try {
			if (3500 == opcode) {
				if (guard != -992361699)
					throw new IllegalStateException();
				int value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				int[] intStack = ScriptStacks.intStack;
				int slot = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
				int result;
				// 3500 asks hasValue, 3501 hasEntry and 3502 hasMember; apart from that the three
				// branches are the same.
				if (client.registry.hasValue(value, (byte) 52)) {
					if (guard != -992361699)
						throw new IllegalStateException();
					result = 1;
				} else
					result = 0;
				// slot is the position the value was read from, so the 1 or 0 replaces the popped
				// value in place.
				intStack[slot] = result;
				return 1;
			} else if (opcode == 3501) {
				if (guard != -992361699)
					throw new IllegalStateException();
				int value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				int[] intStack = ScriptStacks.intStack;
				int slot = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
				int result;
				if (client.registry.hasEntry(value, (byte) 0)) {
					if (guard != -992361699)
						throw new IllegalStateException();
					result = 1;
				} else
					result = 0;
				intStack[slot] = result;
				return 1;
			} else if (opcode == 3502) {
				if (guard != -992361699)
					throw new IllegalStateException();
				int value = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				int[] intStack = ScriptStacks.intStack;
				int slot = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
				int result;
				if (client.registry.hasMember(value, 32514287)) {
					if (guard != -992361699)
						throw new IllegalStateException();
					result = 1;
				} else
					result = 0;
				intStack[slot] = result;
				return 1;
			} else
				return 2;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dm.aa(" + ')');
		}
	}

	/**
	 * Each sound's streams are taken out of PathGrid.soundQueue and nulled before the queue is
	 * cleared, so no queued entry stays registered with the mixer afterwards. A wrong guard
	 * throws, or, on the primary-sound path, returns before the queue is cleared.
	 */
	static void clearPendingNodes(int guard) {
		try {
			for (ObjectSound sound = (ObjectSound) ObjectSound.queue.peekHeadAdvance(); null != sound; sound = (ObjectSound) ObjectSound.queue.currentNext()) {
				if (guard != -1187900253)
					throw new IllegalStateException();
				if (sound.primarySound != null) {
					if (guard != -1187900253)
						return;
					PathGrid.soundQueue.remove(sound.primarySound);
					sound.primarySound = null;
				}

				if (null != sound.secondarySound) {
					if (guard != -1187900253)
						throw new IllegalStateException();
					PathGrid.soundQueue.remove(sound.secondarySound);
					sound.secondarySound = null;
				}
			}

			// An empty queue skips the loop and comes straight here.
			ObjectSound.queue.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dm.f(" + ')');
		}
	}

	/**
	 * Compares by identity through Object.equals, like isSameObject, isIdentical and equals.
	 */
	public boolean isSameReference(Object o) {
		return super.equals(o);
	}

	public Directories(boolean ascending) {
		this.ascending = ascending;
	}

	public int compareOther(Object o, Object o1) {
		return compareValue((BuddyEntry) o, (BuddyEntry) o1, (byte) 35);
	}

	/**
	 * Same result as compareValue, with no guard and no exception wrapping.
	 */
	int compareLevelAlt(BuddyEntry buddyA, BuddyEntry buddyB) {
		return ascending
					? buddyA.flags * 143588407 - buddyB.flags * 143588407
					: 143588407 * buddyB.flags - 143588407 * buddyA.flags;
	}

	/**
	 * Two comparators with the same ascending flag are still unequal unless they are one object.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			return super.equals(o);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "dm.equals(" + ')');
		}
	}

	public boolean isSameObject(Object o) {
		return super.equals(o);
	}

	@Override
	public int compare(Object obj, Object other) {
		try {
			return compareValue((BuddyEntry) obj, (BuddyEntry) other, (byte) 35);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception,
					"dm.compare(" + ')');
		}
	}

	public int compareByKey(Object o, Object o1) {
		return compareValue((BuddyEntry) o, (BuddyEntry) o1, (byte) 35);
	}

	public boolean isIdentical(Object o) {
		return super.equals(o);
	}
}
