/*
 * One shared instance, current, is built from 0; other code compares a map file's leading byte and
 * version with its fields.
 */
package unnamed;

/**
 * The world-map data format that this client reads. A map file whose leading byte (value) or
 * version differs is refused.
 */
public class GameState2 {

	static GameState2 current = new GameState2(0);

	final int value;

	final int version;

	GameState2(int value) {
		// Both fields take the same argument and multiplier, so value and version are always
		// equal; for current, built from 0, both are 0.
		this.value = value * -487109815;
		this.version = value * -487109815;
	}
}
