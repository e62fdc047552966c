/*
 * Holds the fixed placement of an animated or variable scene object along with its changing
 * animation progress. When the constructor replaces an object that has the same animation, it
 * carries the frame and start cycle over, so swapping the object does not restart the animation;
 * otherwise the animation starts fresh. The static hook posts a DialogProcessed event to the
 * host's callbacks, and only when a client exists.
 */
package unnamed;

import net.runelite.api.events.DialogProcessed;
import net.runelite.rs.api.RSClient;

/**
 * A scene object that is animated or changes with a variable: SceneLoader places one instead of
 * a fixed model when the object's definition has an animation or transforms. It keeps the object
 * id, shape, orientation, level, tile and animation, and the animation frame it is at; the scene
 * renderer builds its model from them each frame.
 *
 * Statics: effects is the sound-effect archive ObjectSound plays area sounds from, and
 * onDialogProcessed reports a dialog answer to the host.
 */
public class SoundIndex extends ObjectRegistry {

	static Archive effects;

	final int id;
	final int shape;
	final int orientation;
	final int plane;
	final int x;
	final int y;
	int animationId;
	/** Current frame of the animation, and the client cycle it started at. */
	int frame;
	int frameCycle;

	/**
	 * previous, when not null, is the object this one replaces: with the same animation it goes
	 * on at the same frame. Otherwise a random start begins at a random frame.
	 */
	SoundIndex(int id, int shape, int orientation, int plane, int x, int y, int animationId, boolean randomStart, SoundIndex previous) {
		this.id = id;
		this.shape = shape;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.animationId = animationId;
		// The frame is inherited only when the animation ids match, because a frame of a different
		// sequence would place the new animation partway through.
		if (previous != null && previous.animationId == animationId) {
			this.frame = previous.frame;
			this.frameCycle = previous.frameCycle;
		} else {
			this.frame = 0;
			this.frameCycle = 0;
			// An id of -1 never gets a random frame, so it stays at 0; with random start a
			// Math.random() of 0.5 gives frame 512.
			if (randomStart && animationId != -1) {
				// The frame count is known to the renderer only; it reduces this modulo its count.
				this.frame = (int) (Math.random() * 1024.0D);
			}
		}
	}

	static void onDialogProcessed(int componentId, int value) {
		// With no client there are no callbacks to post to, so the event is dropped.
		if (ClientHolder.client != null) {
			((RSClient) ClientHolder.client).getCallbacks().post(new DialogProcessed(componentId, value));
		}
	}
}
