/*
 * Two static slots for title-screen assets; this class neither loads nor draws them.
 */
package unnamed;

/**
 * The title screen's font and large button sprite.
 */
public class ResourceLoader {

	static BaseFont font;
	static IndexedSprite titleButtonLarge;
}
