/*
 * Stand-in for the injected host's API: a Callbacks that accepts what it is given and passes it
 * through unchanged. It keeps the last posted event, so a caller can see what reached the host.
 */
package net.runelite.api.hooks;

import java.awt.event.MouseWheelEvent;

public class PassThroughCallbacks implements Callbacks {

	private volatile Object lastEvent;

	@Override
	public void post(Object event) {
		this.lastEvent = event;
	}

	@Override
	public boolean draw(Object entity, boolean drawingUI) {
		return true;
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
		return event;
	}

	public Object getLastEvent() {
		return this.lastEvent;
	}
}
