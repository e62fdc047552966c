/*
 * Two shared static int arrays with no code of their own; other classes fill and read them.
 */
package unnamed;

/**
 * How many free arrays each size class of the byte-array pool holds (the arrays are in
 * HttpMethod.buffer), and the glyph or frame heights of the sprite sheet being decoded.
 */
public class BufferCounts {

	static int[] counts;
	static int[] heights;
}
