/*
 * Evaluates a cubic from a sample table's coefficients, and runs a Grand Exchange item search that
 * subscribers can intercept through a posted event; the class holds only static helpers.
 */
package unnamed;

import net.runelite.api.events.GrandExchangeSearched;
import net.runelite.rs.api.RSClient;

public class GrandExchangeUtil {
    static float evaluateCubic(final SampleTable sample, final float x, byte flag) {
        try {
            if (null == sample) {
                return 0.0F;
            }
            else {
                final float delta = x - sample.minimum;
                // Horner form of offset·d³ + scale·d² + weight·d + rangeStart with d = x −
                // minimum; e.g. minimum 1 and x 3 give d 2, so offset 1, scale 0, weight 0 and
                // rangeStart 5 give 2·(0 + 2·2) + 5 = 13.
                return delta * (sample.weight + (sample.offset * delta + sample.scale) * delta) + sample.rangeStart;
            }
        }
        catch (RuntimeException exception) {
            throw ErrorUtil.wrapException(exception, "nh.v(" + ')');
        }
    }

    static void searchGrandExchange(String name, boolean members, int dummy) {
        GrandExchangeSearched grandExchangeSearched = new GrandExchangeSearched();
        ((RSClient)ClientHolder.client).getCallbacks().post(grandExchangeSearched);

        // A subscriber that consumes the event suppresses the client's own item-definition search.
        if (!grandExchangeSearched.isConsumed()) {
            client.copy$findItemDefinitions(name, members, 953377843);
        }
    }
    static final int LIMIT_TWENTY_NINE = 0x1d;

    static final int CAPACITY_TEN = 0xa;

    GrandExchangeUtil() throws Throwable {
        throw new Error();
    }

    public static final int FLAG_ONE = 1;
    public static final int FLAG_ZERO = 0;
}
