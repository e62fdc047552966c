/*
 * One shared array field; it holds nothing until something assigns it.
 */
package unnamed;

/**
 * The world list's row background sprites ("sl_back"), indexed by MapBounds codes. Null until
 * loaded.
 */
public class MapIcons {

	static Bitmap[] frames;
}
