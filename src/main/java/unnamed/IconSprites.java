/*
 * A shared static slot for the minimap dot bitmaps, null until something assigns it.
 */
package unnamed;

/**
 * The minimap dot sprites: 0 item, 1 npc, 2 other player, 3 friend, 4 team mate, 5 clan mate,
 * 6 friends-chat member (the order WorldMapSectionType draws them in).
 */
public class IconSprites {

	static Bitmap[] entries;
}
