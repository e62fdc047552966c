/*
 * A single shared int with no code of its own; it is 0 until something assigns it.
 */
package unnamed;

/**
 * How many worlds the world list (RegionUtil.regionTiles) holds.
 */
public class MapSection {

	static int total;
}
