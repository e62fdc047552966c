/*
 * An empty type; only a package-private constructor exists.
 */
package unnamed;

/**
 * The kind of sprite a map element draws. The files keep one in MapElementType.spriteType and
 * read no member of it.
 */
public class SpriteType {

	SpriteType() {
	}
}
