/*
 * Three plain static fields with no behaviour; they start as false, 0 and null until assigned.
 */
package unnamed;

/**
 * Shared state cleared by ComponentList.resetGlobals: a ready flag, a count, and the name entries
 * that PlayerSync.lookupName resolves through NameTable.
 */
public class Buffers {

	static boolean ready;
	static int count;
	static String[] entries;
}
