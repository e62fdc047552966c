package unnamed;

import net.runelite.rs.api.RSMusicPatchNode2;

/**
 * Field holder with no logic of its own. The constructor does nothing.
 */
public class MusicPatch2 implements RSMusicPatchNode2 {
    static final int MAX_NODES = 100;

    static int nodeCount = 0;

    public static final int TYPE_COUNT = 8;

    static final int SIZE_LIMIT = 43;

    public static final int BUFFER_SIZE = 32;

    int trackIndex;

    int position;

    int trackOffset;

    int trackLength;

    int loopCount;

    byte[] dataA;

    int state;

    int dataLength;

    byte[] dataB;

    MusicPatch2() {
    }
}
