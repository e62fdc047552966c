/*
 * Adds no behaviour of its own, so any change to TintEntry changes both record types.
 */
package unnamed;

/**
 * ComponentList record type 11: a keyed int, read as a var-int key and an int value and stored
 * into the target under its key, the same record as TintEntry (type 7).
 */
public class LightEntry extends TintEntry {

	LightEntry(ComponentList outer) {
		super(outer);
	}
}
