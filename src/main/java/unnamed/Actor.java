/*
 * Reports changes of players and npcs to the host client: each hook wraps the actor itself in the
 * matching RuneLite event and posts it through the client's callbacks, so listeners read the new
 * value from the actor.
 */
package unnamed;

import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.InteractingChanged;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.rs.api.RSClient;

/**
 * Base of the moving entities (players and npcs). The update decoders call the *Changed hooks
 * after they set the matching field, and each hook reports the change to the host's callbacks.
 */
public class Actor {

	public void animationChanged(int index) {
		((RSClient) ClientHolder.client).getCallbacks().post(new AnimationChanged(this));
	}

	public void interactingChanged(int index) {
		((RSClient) ClientHolder.client).getCallbacks().post(new InteractingChanged(this));
	}

	public void overheadTextChanged(int index) {
		((RSClient) ClientHolder.client).getCallbacks().post(new OverheadTextChanged(this));
	}

	/**
	 * The spot animation change goes out as GraphicChanged, the event RuneLite uses for it.
	 */
	public void spotAnimationChanged(int index) {
		((RSClient) ClientHolder.client).getCallbacks().post(new GraphicChanged(this));
	}
}
