/*
 * Tests one bit of an int mask and keeps no state.
 */
package unnamed;

/**
 * Tests a component's click mask for the flag that offers the "use" option on an item slot:
 * the top bit, next to the drag bit (30) that the menu code tests itself.
 */
public class FlagCheck {
	static boolean check(int clickMask, int guard) {
		// The shift is arithmetic, so a set top bit gives -1, and & 1 turns that into 1. Example:
		// 0x80000000 gives true; 0x40000000, the drag bit, gives false.
		return (clickMask >> 31 & 1) != 0;
	}
}
