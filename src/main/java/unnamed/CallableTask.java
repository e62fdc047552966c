/*
 * Lets a ChallengeCodec resolve one request Buffer as a Callable task: call and resolve both hand
 * the stored request to owner.resolve, and call rethrows any runtime failure through
 * ErrorUtil.wrapException. A separate static helper repositions the shared BufferHolder.current
 * buffer and, when the position is still inside its data, reads two ints from it into a
 * CacheArchive.
 */
package unnamed;

import java.awt.Font;
import java.util.concurrent.Callable;

public class CallableTask implements Callable {
    public static final int MAX_ROWS = 51;
    final ChallengeCodec owner;
    final Layout layout;
    static Font defaultFont;
    static final int FONT_SIZE = 24;
    static final int EVENT_NONE = 0;
    static int fontWeight;
    final Buffer request;
    static final float SCALE_FACTOR = 200.0f;

    @Override
    public Object call() {
        try {
            return this.owner.resolve(this.request);

        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "w.call(" + ')');
        }
    }

    static void advanceCursor(CacheArchive cache, int cur, int num) {
        try {
            BufferHolder.current.offset = -1383131277 + -1354016584 * cur;

            // Past the end of the data there are three outcomes: a large num returns quietly, a
            // cache with prefetch enabled is reset, and anything else fails.
            if (BufferHolder.current.offset * -612074329 >= BufferHolder.current.data.length) {
                if (num >= 1568476975) {
                    return;
                }

                if (cache.prefetchEnabled) {
                    if (num >= 1568476975) {
                        throw new IllegalStateException();
                    }

                    cache.resetAll(-342076711);
                    return;
                }

                throw new RuntimeException("");
            }

            // Java evaluates arguments left to right, so the first int read becomes the first
            // argument.
            cache.setVersionAndLoad(BufferHolder.current.readInt(-353043483)
                    , BufferHolder.current.readInt(-353043483), 1215695827);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "w.v(" + ')');
        }

    }

    public Object resolve() {
        return this.owner.resolve(this.request);
    }

    CallableTask(Layout layout, Buffer task, ChallengeCodec buffer) {
        this.layout = layout;
        this.request = task;
        this.owner = buffer;
    }
}
