/*
 * A static slot that holds the sound mixer the scheduler runs.
 */
package unnamed;

/**
 * The sound mixer that the scheduler runs every 10 ms; it holds the two players.
 */
public class AudioState {

	static ClientMenu mixer;
}
