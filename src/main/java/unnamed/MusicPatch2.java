/*
 * Holds a music patch node's rate, vibrato and envelope settings in package-private fields that
 * other code fills and reads, with no logic of its own.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatchNode2;

public class MusicPatch2 implements RSMusicPatchNode2 {
    static final int MAX_NODES = 100;

    static int nodeCount = 0;

    public static final int TYPE_COUNT = 8;

    static final int SIZE_LIMIT = 43;

    public static final int BUFFER_SIZE = 32;

    int decay;

    int vibratoAmount;

    int releaseRate;

    int attackRate;

    int vibratoDelay;

    byte[] releaseEnvelope;

    int vibratoRate;

    int decayRate;

    byte[] attackEnvelope;

    MusicPatch2() {
    }
}
