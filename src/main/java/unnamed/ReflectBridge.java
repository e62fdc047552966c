package unnamed;

/**
 * Holds the answered reflection-check requests waiting to be sent (pool), the language the client
 * runs in (fallbackState, written into URLs as "/l=") and the buffer pool's size set-up.
 */
public class ReflectBridge {

	static NodeDeque2 pool = new NodeDeque2();
	static Object fallbackState;

	/** Sets BufferPool's default tier lengths. */
	static void initSizeThresholds(int guard) {
		BufferPool.setDefaultSizes();
	}
}
