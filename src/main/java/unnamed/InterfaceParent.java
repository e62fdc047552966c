package unnamed;

import net.runelite.rs.api.RSInterfaceParent;

/**
 * Represents a parent container for a set of interfaces.
 */
public class InterfaceParent extends LinkedNode implements RSInterfaceParent {

	int modalMode;
	int componentId;
	boolean hidden = false;
	static int pendingCount;
	static final int NO_VALUE = 0;

	/**
	 * Takes a recycled instance from the pool, or creates
	 * a new one if the pool is empty.
	 *
	 * @param dummy Guard parameter.
	 * @return A pooled or newly created instance.
	 */
	static ObjectPool acquire(byte dummy) {
		try {
			// An empty pool yields a new instance, and the guard throws only on that path, so
			// dummy must be 73 there.
			if (0 == -1278824965 * ObjectPool.poolIndex) {
				if (dummy != 73) {
					throw new IllegalStateException();
				}
				return new ObjectPool();
			} else {
				// Otherwise the stored index is updated before indexing, and the slot is returned
				// without being cleared.
				return ObjectPool.pool[(ObjectPool.poolIndex -= -1991944909) * -1278824965];
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cq.f(").append(')').toString());
		}
	}

	/**
	 * Constructs an empty interface parent.
	 */
	InterfaceParent() {
	}

	/**
	 * Returns the parent's id.
	 *
	 * @return The id.
	 */
	@Override
	public int getId() {
		return componentId * 1937938003;
	}

	/**
	 * Returns the parent's modal mode.
	 *
	 * @return The modal mode.
	 */
	@Override
	public int getModalMode() {
		return modalMode * -1208870165;
	}

}
