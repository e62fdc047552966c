/*
 * An abstract base with no members; subclasses supply all sound data and behaviour.
 */
package unnamed;

/**
 * Base of playable sound data. RawSound (decoded samples) extends it, and client.queuedSounds
 * holds the sounds queued to play.
 */
public abstract class Sound {

	Sound() {
	}
}
