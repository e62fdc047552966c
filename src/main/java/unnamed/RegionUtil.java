/*
 * Holds only a static array reference; nothing in this class fills or reads it.
 */
package unnamed;

/**
 * The world list shown on the world-select screen; MapSection.total entries are in use.
 */
public class RegionUtil {

	static ArchiveNotifier[] regionTiles;
}
