/*
 * Data holder for a queued job: priority, next link, volatile flags and result, count and payload.
 */
package unnamed;

import net.runelite.rs.api.RSTask;

public class Task implements RSTask {

    public static final int STATE_TWO = 2;

    public static final int STATE_ONE = 1;

    int priority;

    Task next;

    public volatile int flags = 0;

    public volatile Object result;

    public int count;

    Object payload;

    Task() {
    }


}
