/*
 * A single-method interface that exposes a model's height.
 */
package unnamed;

/**
 * A scene object's model whose height is known; the scene loader makes the ground shadow under a
 * large object from it (height / 4, at most 30).
 */
public interface TileModel {
	int getHeight();
}
