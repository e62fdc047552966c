/*
 * A static-only holder for one login-screen sprite; constructing it always throws.
 */
package unnamed;

/**
 * The unchecked checkbox sprite shown under the pointer on the login screen.
 */
public class SpriteHolder {
	static IndexedSprite uncheckedHoverSprite;

	SpriteHolder() throws Throwable {
		throw new Error();
	}
}
