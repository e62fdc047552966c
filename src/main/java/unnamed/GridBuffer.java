/*
 * Pairs a widget layout with a float weight array sized by LAYER_COUNT, so each instance gets four
 * weights. The static tiles, counter and palette fields are shared by all instances.
 */
package unnamed;

public class GridBuffer {

    static final int CHUNK_SIZE = 19;
    public float[] weights;
    final WidgetLayout layout;
    static short[][][] tiles;
    static final int LAYER_COUNT = 4;
    public static final int DEPTH = 21;
    static int counter;
    public static final int STEP = 1;
    public UrlByteRequest owner;
    static final int AXIS = 7;
    public static int[] palette;

    GridBuffer(WidgetLayout layout) {
        this.layout = layout;
        this.weights = new float[LAYER_COUNT];
    }
}
