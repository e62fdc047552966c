/*
 * Supplies audio channels for the client: each of the six create methods returns a new PcmPlayer,
 * so no two callers share a channel object. The static helper swaps the archive held in
 * DbTableType.loaderRef.
 */
package unnamed;

import net.runelite.rs.api.RSDevicePcmPlayerProvider;

public class DefaultPcmPlayerProvider implements PcmProvider, RSDevicePcmPlayerProvider {
    static final float RATIO = 0.6666667F;
    static final int COUNT = 2;
    static Archive archive;
    static Archive sharedSource;

    @Override
    public AudioChannel createPlayer() {
        return new PcmPlayer();
    }

    @Override
    public AudioChannel createPlayerSafe(byte guard) {
        // Any RuntimeException thrown while constructing the player is rethrown through
        // ErrorUtil.wrapException with a location tag.
        try {
            return new PcmPlayer();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "d.f(" + ')');
        }
    }

    DefaultPcmPlayerProvider() {
    }

    @Override
    public AudioChannel createPlayerStereo() {
        return new PcmPlayer();
    }

    @Override
    public AudioChannel createPlayerMono() {
        return new PcmPlayer();
    }

    @Override
    public AudioChannel createPlayerDefault() {
        return new PcmPlayer();
    }

    @Override
    public AudioChannel createPlayerShared() {
        return new PcmPlayer();
    }

    /**
     * Replaces the shared DbTableType.loaderRef for every later reader; a null archive is stored
     * as is.
     */
    public static void setLoaderArchive(Archive archive, int guard) {
        try {
            DbTableType.loaderRef = archive;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "d.f(" + ')');
        }
    }
}
