/*
 * Both suffixes are mutable statics, so a change to one affects every amount shortened afterwards.
 */
package unnamed;

/**
 * Suffixes of shortened amounts: 1000s and 1000000s.
 */
public class MessageChannel {

	static String thousandSuffix = "K";

	static String millionSuffix = "M";
}
