/*
 * Wraps one MIME string and hands it back unchanged; JSON is the one shared instance, and other
 * types can be built only inside the package.
 */
package unnamed;

/**
 * A media type of an HTTP body or of an Accept entry, named by its MIME string.
 */
public class ContentType {
	public static final ContentType JSON = new ContentType("application/json");

	final String mimeType;

	ContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType(byte guard) {
		return this.mimeType;
	}
}
