/*
 * A removal record. readHeader takes only the key, as a var-int, and writeChecked applies the
 * record by clearing that key on the target buffer. Both methods wrap any RuntimeException
 * together with the method's name, so a failure reports where it came from.
 */
package unnamed;

/**
 * Record type 8 of a ComponentList: removes one key. It reads only TintEntry's var-int key and,
 * when applied, drops every keyed value that the other record types stored under it on the target.
 *
 * The static current holds the inventory widget whose slot the mouse was last found over
 * (WidgetMenuOptions sets it beside client.selectedSlot).
 */
public class ShadowEntry extends TintEntry {

	static Widget2 current;

	ShadowEntry(ComponentList outer) {
		super(outer);
	}

	@Override
	void readHeader(Buffer buffer, short check) {
		try {
			// Only the key is read; this record type has no value part.
			this.key = buffer.readVarInt(499427014);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ShadowEntry.readHeader(" + ')');
		}
	}

	@Override
	void writeChecked(WriteBuffer buffer, byte check) {
		try {
			buffer.clearKey(this.key, 1312856804);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ShadowEntry.writeChecked(" + ')');
		}
	}
}
