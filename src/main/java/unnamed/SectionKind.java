/*
 * Three fixed instances with ids 0, 1 and 2; id and identity are all that tell them apart.
 */
package unnamed;

/**
 * Three kinds of world-map section, listed in order by WorldMapData.getTypes.
 */
public class SectionKind {
	static final SectionKind FIRST = new SectionKind(0);
	static final SectionKind SECOND = new SectionKind(1);
	static final SectionKind THIRD = new SectionKind(2);

	final int id;

	SectionKind(int id) {
		this.id = id;
	}
}
