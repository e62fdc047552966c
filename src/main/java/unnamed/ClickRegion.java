package unnamed;

/**
 * Clickable areas of the login screen that are measured when drawn.
 */
public class ClickRegion {
	/** The second link under the login box; its width follows the link text. */
	static BoundingRect secondLinkBounds;
}
