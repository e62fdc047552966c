/*
 * Callback interface taking arbitrary objects to accept, add or remove.
 */
package unnamed;

public interface ObjectSink {

	void accept(Object o);

	void remove(Object o);

	void add(Object o);

}
