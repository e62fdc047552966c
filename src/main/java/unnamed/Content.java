/*
 * Lets request code ask a body for its bytes and media type without knowing how it was built; the
 * byte methods may throw when a charset is unsupported.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The body of an HTTP request: its bytes and its media type. The methods without a guard are
 * copies of the guarded ones.
 */
public interface Content {
	byte[] getBytes(byte guard) throws UnsupportedEncodingException;

	byte[] getRawBytes() throws UnsupportedEncodingException;

	byte[] getEncodedBytes() throws UnsupportedEncodingException;

	ContentType getType(byte guard);

	ContentType getContentType();

	ContentType getDefaultType();
}
