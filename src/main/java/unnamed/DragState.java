/*
 * One static counter with no code; other classes update and read it.
 */
package unnamed;

/**
 * Cycles that the current component drag has lasted.
 */
public class DragState {
	static int dragCycles;
}
