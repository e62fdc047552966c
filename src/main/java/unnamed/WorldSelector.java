/*
 * A static holder of two scene references; the constructor always throws, so it is never
 * instantiated. client.openSceneArchives makes one ActorDrawer and assigns it to both fields.
 */
package unnamed;

/**
 * Holds the scene that map objects are added to and that the minimap and click handling query.
 * selector and scene name the same scene: whoever builds it sets both.
 */
public class WorldSelector {
	static ActorDrawer selector;
	static ActorDrawer scene;

	WorldSelector() throws Throwable {
		throw new Error();
	}
}
