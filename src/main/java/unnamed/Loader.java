/*
 * Declares methods only; each implementation decides what the three getEntryValue variants return.
 */
package unnamed;

/**
 * A source of values by id (NodeTable); ParamStore reads its int values through it. The three
 * getEntryValue methods are further ways to ask for the same value.
 */
public interface Loader {

	/**
	 * The value for id, or null when there is none or it is not ready yet.
	 */
	Object lookup(int id, int guard);

	Object getEntryValue(int id);

	Object getEntryValueAlt(int id);

	Object getEntryValueAlt2(int id);
}
