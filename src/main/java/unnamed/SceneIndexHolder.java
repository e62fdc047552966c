/*
 * Only a static field, stored with a multiplier; code outside this class sets and reads it.
 */
package unnamed;

/**
 * The music track's group in the pending music state (ClientController); written * -1542294293.
 */
public class SceneIndexHolder {

	static int sceneIndex;
}
