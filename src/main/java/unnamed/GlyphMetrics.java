/*
 * Holds an id and two tables that other code fills; the id is fixed at construction, the tables
 * are not.
 */
package unnamed;

/**
 * Two override tables of two shorts each for one id, filled by ClientUtil.readMetrics. A table
 * stays null until it is given, and readMetrics then only consumes its values.
 */
public class GlyphMetrics {

	final int id;

	short[] primary;

	short[] secondary;

	GlyphMetrics(int id) {
		this.id = id;
	}
}
