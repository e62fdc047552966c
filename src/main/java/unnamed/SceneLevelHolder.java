/*
 * Only a static field, stored with a multiplier; no logic here touches it.
 */
package unnamed;

/**
 * The music track's file in the pending music state (ClientController); written * 462210285.
 */
public class SceneLevelHolder {

	static int sceneLevel;
}
