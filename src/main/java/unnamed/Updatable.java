package unnamed;

/**
 * Base type of things placed in the scene (Renderable extends it). It declares no members.
 */
public interface Updatable {
}
