/*
 * Marks Renderable as a subtype of Updatable that adds no members.
 */
package unnamed;

public interface Renderable extends Updatable {
}
