/*
 * Linked-list node that holds the state of one playing music voice: references to its patch, sound
 * and model objects, plus integer counters, indices and a ramp length. Each of the five clear
 * methods nulls the same four object references and leaves every integer field as it was. Only
 * releaseStream wraps runtime exceptions through ErrorUtil.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatchNode;

public class MusicPatchNode extends LinkedNode implements RSMusicPatchNode {

    int nodeId;

    MusicPatch cacheRef;

    int sequenceCount;

    MusicPatch2 modelRef;

    int patchIndex;

    int tickCounter;

    int loopCount;

    int noteIndex;

    int loopStart;

    ModelRef patchRef;

    int flags;

    int releaseTime;

    int bankIndex;

    int channel;

    int timeOffset;

    int pitch;

    int midiVolume;

    int octave;

    RawSound nodeRef;

    int extraData;

    int queueIndex;

    /**
     * Length in samples of the voice's volume ramps (1/100 s at the output rate); stored times
     * -632496867, read times 1144966453.
     */
    int rampLength;

    static final int DEFAULT_BANK = 46;

    static CacheArchive sharedCacheNode;

    static String sharedLabel;

    /**
     * Dropping the four references lets the referenced objects be collected once nothing else
     * holds them; the integer state stays intact, so a reused node keeps its old counters until
     * they are set again.
     */
    void clearFields() {
        this.cacheRef = null;
        this.nodeRef = null;
        this.modelRef = null;
        this.patchRef = null;
    }

    /**
     * The parameter is never read.
     */
    void releaseStream(int unused) {
        try {
            this.cacheRef = null;
            this.nodeRef = null;
            this.modelRef = null;
            this.patchRef = null;
        } catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "kv.f(" + ')');
        }
    }

    void releaseFields() {
        this.cacheRef = null;
        this.nodeRef = null;
        this.modelRef = null;
        this.patchRef = null;
    }

    MusicPatchNode() {
    }

    void resetFields() {
        this.cacheRef = null;
        this.nodeRef = null;
        this.modelRef = null;
        this.patchRef = null;
    }

    void clearReferences() {
        this.cacheRef = null;
        this.nodeRef = null;
        this.modelRef = null;
        this.patchRef = null;
    }
}
