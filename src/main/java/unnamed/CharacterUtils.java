/*
 * Converts one char to title case with Character.toTitleCase, but rejects any char other than the
 * first exempt one unless the byte argument is above 1.
 */
package unnamed;

public class CharacterUtils {

    static int counter = 0;

    static final int MAX_CHARS = 38;

    public static final int TABLE_SIZE = 41;

    static final int MIN_LEVEL = 1;

    public int flagsA;
    public int flagsB;
    public int flagsC;

    // Leaves the micro sign and the florin sign unchanged
    static char toTitleCaseChar(char character, byte title) {
        try {
            if (181 != character) {
                if (title <= 1) {
                    throw new IllegalStateException();
                } else if (402 != character) {
                    return Character.toTitleCase(character);
                } else {
                    if (title <= 1) {
                        throw new IllegalStateException();
                    } else {
                        return character;
                    }
                }
            } else {
                return character;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including the IllegalStateException thrown for a title byte of
            // 1 or less, leaves here as the exception that ErrorUtil.wrapException builds with
            // this method's label.
            throw ErrorUtil.wrapException(e, "kr.v(" + ')');
        }
    }

    CharacterUtils() {
    }
}
