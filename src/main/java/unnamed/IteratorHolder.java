package unnamed;

import java.util.Iterator;

/**
 * The iterator a script walks over with the "next" opcodes (ArchiveIndex2), and the archive that
 * SceneLoader builds component lists from.
 */
public class IteratorHolder {

	static Iterator iterator;

	static Archive archive;
}
