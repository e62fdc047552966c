/*
 * Defines two fixed view sizes. The constructor keeps only the tile size and size code, each
 * stored times a constant, and ignores its first four arguments. values() and allValues() both
 * return a new array, with LARGE_SIZE first.
 */
package unnamed;

public class ViewSize {

    static int[][] tileFlags;

    static final ViewSize LARGE_SIZE = new ViewSize(51, 27, 800, 0, 16, 16);

    static final ViewSize SMALL_SIZE = new ViewSize(25, 28, 800, 656, 40, 40);

    final int sizeCode;

    static byte[][] tileData;

    final int tileSize;

    static boolean initialized;

    static ViewSize[] allValues() {
        return new ViewSize[]{LARGE_SIZE, SMALL_SIZE};
    }

    static ViewSize[] values() {
        return new ViewSize[]{LARGE_SIZE, SMALL_SIZE};
    }

    ViewSize(int sizeX, int sizeY, int pixels, int offset, int tileSizeValue, int sizeCodeValue) {
        this.tileSize = tileSizeValue * -470856093;
        this.sizeCode = 741408225 * sizeCodeValue;
    }
}
