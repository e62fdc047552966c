/*
 * Fills three 64-character alphabets at class load. They share A to Z, a to z and 0 to 9 in
 * positions 0 to 61 and differ only at 62 and 63. It also builds a 128-entry table that maps ASCII
 * codes back to 6-bit values and marks every other code -1. That table accepts both '+' and '*'
 * for 62 and both '/' and '-' for 63, so the standard and the alternate alphabet decode the same
 * way.
 */
package unnamed;

public class Base64 {

    public static char[] STANDARD_ALPHABET;
    static char[] ALTERNATE_ALPHABET;
    static char[] URL_SAFE_ALPHABET;
    static int[] DECODE_TABLE;

    public static final int NIBBLE_MASK = 0xF;
    static final int PAD_LENGTH = 0x10;

    static {
        STANDARD_ALPHABET = new char[64];
        for (int i = 0; i < 26; ++i) {
            STANDARD_ALPHABET[i] = (char) ('A' + i);
        }
        for (int i = 26; i < 52; ++i) {
            STANDARD_ALPHABET[i] = (char) ('a' + i - 26);
        }
        for (int i = 52; i < 62; ++i) {
            STANDARD_ALPHABET[i] = (char) ('0' + i - 52);
        }
        STANDARD_ALPHABET[62] = '+';
        STANDARD_ALPHABET[63] = '/';
        ALTERNATE_ALPHABET = new char[64];
        for (int i = 0; i < 26; ++i) {
            ALTERNATE_ALPHABET[i] = (char) (i + 'A');
        }
        for (int i = 26; i < 52; ++i) {
            ALTERNATE_ALPHABET[i] = (char) (i + 'a' - 26);
        }
        for (int i = 52; i < 62; ++i) {
            ALTERNATE_ALPHABET[i] = (char) (i + '0' - 52);
        }
        ALTERNATE_ALPHABET[62] = '*';
        ALTERNATE_ALPHABET[63] = '-';
        URL_SAFE_ALPHABET = new char[64];
        for (int i = 0; i < 26; ++i) {
            URL_SAFE_ALPHABET[i] = (char) (i + 'A');
        }
        for (int i = 26; i < 52; ++i) {
            URL_SAFE_ALPHABET[i] = (char) (i + 'a' - 26);
        }
        for (int i = 52; i < 62; ++i) {
            URL_SAFE_ALPHABET[i] = (char) (i + '0' - 52);
        }
        URL_SAFE_ALPHABET[62] = '-';
        URL_SAFE_ALPHABET[63] = '_';
        // Codes 128 and above have no slot here, so a lookup with such a character would go out of
        // bounds unless the caller checks the range first.
        DECODE_TABLE = new int[0x80];
        for (int i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = -1;
        }
        // Example: 'C' (67) maps to 2, 'c' (99) to 26 + 2 = 28 and '5' (53) to 52 + 5 = 57,
        // matching each character's position in the alphabets above.
        for (int i = 65; i <= 90; ++i) {
            DECODE_TABLE[i] = i - 65;
        }
        for (int i = 97; i <= 122; ++i) {
            DECODE_TABLE[i] = 26 + (i - 97);
        }
        for (int i = 48; i <= 57; ++i) {
            DECODE_TABLE[i] = 52 + (i - 48);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[42] = 62;
        DECODE_TABLE[47] = 63;
        DECODE_TABLE[45] = 63;
    }


    /**
     * Always throws, so the class is used only through its static fields.
     */
    Base64() throws Throwable {
        throw new Error();
    }
}
