package unnamed;

import net.runelite.rs.api.RSDevicePcmPlayerProvider;

public class DefaultPcmPlayerProvider implements PcmProvider, RSDevicePcmPlayerProvider {
    static final float RATIO = 0.6666667F;
    static final int COUNT = 2;
    static Archive archive;

    /**
     * Every factory method here returns a new PcmPlayer. The stereo, mono, default and shared
     * variants build nothing different.
     */
    @Override
    public Scene createPlayer() {
        return new PcmPlayer();
    }

    @Override
    public Scene createPlayerSafe(byte guard) {
        try {
            return new PcmPlayer();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "d.f(" + ')');
        }
    }

    DefaultPcmPlayerProvider() {
    }

    @Override
    public Scene createPlayerStereo() {
        return new PcmPlayer();
    }

    @Override
    public Scene createPlayerMono() {
        return new PcmPlayer();
    }

    @Override
    public Scene createPlayerDefault() {
        return new PcmPlayer();
    }

    @Override
    public Scene createPlayerShared() {
        return new PcmPlayer();
    }

    /**
     * This only publishes the archive reference in DbTableType.loaderRef. The guard is never read.
     */
    public static void setLoaderArchive(Archive archive, int guard) {
        try {
            DbTableType.loaderRef = archive;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "d.f(" + ')');
        }
    }
}
