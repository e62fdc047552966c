/*
 * Static state that every script op shares. It holds two fixed stacks of 1000 slots whose depths
 * are kept in other classes. It also holds two component slots, a list of queued component
 * operations, a nesting depth and flags. Any stack index of 1000 or more throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The script engine's shared state: the int and string stacks (their depths are
 * CharacterUtils.counter and ClientState.stringStackSize), the two components that script ops
 * act on (activeWidget for the primary form of an op, secondaryWidget for the other), the queued
 * component operations, the event nesting depth and the pending flag of op 3103.
 */
public class ScriptStacks {
	/** Int stack; depth CharacterUtils.counter (read with -992361699, one step is 8448203). */
	static int[] intStack = new int[1000];
	/** String stack; depth ClientState.stringStackSize (read with 70424649, one step is 303356409). */
	static String[] stringStack = new String[1000];
	static Widget2 activeWidget;
	static Widget2 secondaryWidget;
	/** Component operations (LetterChars) queued by script ops 1927 / 2927 / 1928 / 2928. */
	static List queuedOps = new ArrayList();
	// Stored multiplied by an encoding constant; multiply by 555404067 to read it.
	static int queueDepth;
	static boolean pending;
	static boolean hasPending;
}
