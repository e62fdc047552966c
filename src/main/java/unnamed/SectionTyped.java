package unnamed;

/**
 * A constant that can be found by its index, as IndexedType. EnumConstant and
 * WorldMapSectionType implement it.
 */
public interface SectionTyped extends IndexedType {
}
