/*
 * Holds one authorization scheme name in a final field, with shared BASIC and BEARER instances for
 * "Basic" and "Bearer". Every getter returns that same stored name unchanged.
 */
package unnamed;

/*
 * This class represents the different authorization schemes for HTTP requests.
 */

public class AuthScheme {

    // The authorization scheme name.
    final String value;

    static final AuthScheme BASIC = new AuthScheme("Basic");
    static final AuthScheme BEARER = new AuthScheme("Bearer");
    public static final int LIMIT = 90;

    /**
     * The int argument is ignored; a RuntimeException is rethrown as whatever
     * ErrorUtil.wrapException builds from it and a fixed context string.
     */
    String getValueSafely(final int i) {
        try {
            return this.value;
        } catch (final RuntimeException e) {
            throw ErrorUtil.wrapException(e, "nb.f(" + ')');
        }
    }

    String getText() {
        return this.value;
    }

    AuthScheme(final String value) {
        this.value = value;
    }

    String getValue() {
        return this.value;
    }

    String getString() {
        return this.value;
    }

    String getName() {
        return this.value;
    }

    String getLabel() {
        return this.value;
    }

}
