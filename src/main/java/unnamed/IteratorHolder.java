/*
 * Holds only static fields and no behaviour; the values are shared by all scripts at once and are
 * set and read elsewhere.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * The iterator a script walks over with the "next" opcodes (ArchiveIndex2), and the archive that
 * SceneLoader builds component lists from.
 */
public class IteratorHolder {

	static Iterator iterator;

	/** The rows of the last DB-table query (ArchiveIndex2.executeOp), which iterator walks. */
	static List results;

	static Archive archive;
}
