/*
 * A single static reference, null until something assigns it.
 */
package unnamed;

/**
 * Login screen sprites loaded by TitleScreenLoader.
 */
public class LoginSprites {

	static IndexedSprite radioButtonsFour;
}
