/*
 * store writes all three strings straight into InputState's static fields, replacing them
 * together. getStatus reads the status map while holding the map's own lock. The map can therefore
 * be shared between threads as long as writers lock the same object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Two jobs: the three login-screen response lines (store sets InputState's
 * response1-3), and a per-group status table that CacheArchive reads before it queues a group
 * (status 2 asks for the group to be requested; 0 means nothing is known).
 */
public class StatusChecker {
	static final Map<Integer, Integer> statuses = new HashMap<Integer, Integer>();

	StatusChecker() throws Throwable {
		throw new Error();
	}

	static void store(String first, String second, String third, int guard) {
		try {
			InputState.response1 = first;
			InputState.response2 = second;
			InputState.response3 = third;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "sc.s(" + ')');
		}
	}

	static int getStatus(int groupId, int guard) {
		try {
			synchronized (statuses) {
				Integer status = statuses.get(Integer.valueOf(groupId));
				// An absent group reads as 0, the same as an explicit 0.
				return status == null ? 0 : status.intValue();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "sc.g(" + ')');
		}
	}
}
