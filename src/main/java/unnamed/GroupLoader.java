/*
 * A single static int shared across the client; it starts at zero.
 */
package unnamed;

/**
 * The camera focus height that VarpDefinition places the camera from.
 */
public class GroupLoader {

	static int focusHeight;
}
