/*
 * Shared statics only: an encoded canvas dimension and two fixed 32-slot long arrays that read 0
 * until written.
 */
package unnamed;

/**
 * windowHeight is, despite its name, the width of the client canvas (scripts read it next to the
 * canvas height, and the title screen centres itself in it); stored times the inverse of
 * 949672115 and read back times 949672115. startTimes and endTimes hold 32 time stamps that the
 * click marker resets.
 */
public class ColorState {
	static int windowHeight;
	static long[] startTimes = new long[32];
	static long[] endTimes = new long[32];
}
