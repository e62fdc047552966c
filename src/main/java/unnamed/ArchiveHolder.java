/*
 * Two static slots that start-up code fills with archives for other classes to read.
 */
package unnamed;

/**
 * Archives set at start-up: the one given to IntPair.setHandlers, and the config archive (varc
 * groups 15 and 19 among others).
 */
public class ArchiveHolder {

	static Archive archive;
	static Archive configArchive;
}
