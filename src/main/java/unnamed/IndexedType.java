/*
 * Declares an int index for a type; PlayerType and ValueType ignore the byte passed to
 * getIndexFor.
 */
package unnamed;

import net.runelite.rs.api.RSMouseWheel;

public abstract interface IndexedType extends RSMouseWheel {

	public abstract int getIndexFor(byte b);
	
	public abstract int getIndex();
	
}
