/*
 * A lone static field with no code; other classes read and write it directly.
 */
package unnamed;

/**
 * The free camera's y position, stored times -1309852377.
 */
public class DBClient {
	static int freeCameraY;
}
