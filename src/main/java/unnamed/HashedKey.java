package unnamed;

/**
 *
 * Pairs a key object with an int that is stored multiplied by a constant.
 *
 */
public final class HashedKey {

    int hash;
    final Object key;

    static final int SHIFT = 8;

    HashedKey(final Object key, int hash) {

        this.key = key;
        // The compound assignment also changes the parameter. The product wraps on int overflow,
        // so the stored hash can be negative.
        this.hash = hash *= 1535276643;
    }
}// end class
