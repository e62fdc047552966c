package unnamed;

/**
 * A table of values by id that can be walked in id order (ReferenceCache through NodeIterator).
 */
public interface CacheLike extends Iterable {
}
