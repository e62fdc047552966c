package unnamed;

/**
 * The world-select screen's scroll bar sprite.
 */
public class ScrollState {

	static IndexedSprite scrollbar;
}
