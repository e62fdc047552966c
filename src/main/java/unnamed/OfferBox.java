/*
 * Holds only a static rectangle, null until something assigns it.
 */
package unnamed;

/**
 * Where the login screen's link text was last drawn, for hit testing.
 */
public class OfferBox {

	static BoundingRect linkBounds;
}
