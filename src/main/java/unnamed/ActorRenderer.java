/*
 * Holds static helpers that end fullscreen mode by clearing a shared cache and flushing an object
 * pool, draw an actor only when the client's callbacks allow it, and lay out the child widgets of
 * one parent while keeping their scroll offsets in range. endClientSession does its work only
 * while the fullscreen flag is set, and clears that flag when it is done.
 */
package unnamed;

import net.runelite.rs.api.RSClient;

public class ActorRenderer {
	ActorRenderer() {
	}

	public char keyChar;

	public int offsetX = 0;

	public int offsetY = 0;

	static final int FLAG_LIMIT = 106;

	/**
	 * Acts only while fullscreenMode is true, so a second call does nothing. With a shared cache
	 * present, a code of 32 or below throws before anything is cleared. Otherwise the cache is
	 * cleared, the pool is flushed and the flag is reset. Any runtime failure is rethrown wrapped,
	 * with a method tag.
	 */
	static final void endClientSession(byte code) {
		try {
			if (WorldMapSectionType.fullscreenMode) {
				if (ValueType2.sharedCache != null) {
					if (code <= 32) {
						throw new IllegalStateException();
					}

					ValueType2.sharedCache.clear(-1605517414);
				}

				ObjectPool.flush((byte) 1);
				WorldMapSectionType.fullscreenMode = false;
			}
		} catch (RuntimeException event) {
			throw ErrorUtil.wrapException(event,
					"nq.go(" + ')');
		}
	}

	static final void drawActor(Actor actor, int w, int h,
			int right, int left, int top, int bottom) {
		// The callback hook can veto drawing; the 2D draw runs only when draw(actor, true) returns
		// true.
		if (((RSClient) ClientHolder.client).getCallbacks().draw(actor, true)) {
			ActorDrawer.copy$drawActor2d(actor, w, h, right, left, top, 1942155419);
		}
	}

	/**
	 * Each non-null widget whose parent id, read through its multiplier, equals id is resized and
	 * positioned, and then has scrollX and scrollY clamped. Widgets whose type reads as 0 are
	 * passed, with the whole array, to addLocations. A viewHeight at or below the fixed bound
	 * makes the guards throw, or makes the method return on a null entry.
	 */
	static void updateActors(Widget2[] widgets, int id, int viewWidth,
			int x, boolean left, int viewHeight) {
		try {
			for (int i = 0; i < widgets.length; i++) {
				if (viewHeight <= 877449218) {
					throw new IllegalStateException();
				}
				Widget2 widget = widgets[i];
				if (widget != null) {
					if (id == widget.parentId * -406687343) {
						client.resizeWidget(widget, viewWidth, x, left,
								1137172417);
						client.positionWidget(widget, viewWidth, x, 1034721181);
						// The upper clamp runs before the lower one. If the content is narrower
						// than the view, for example scrollWidth 50 and width 100, the bound is
						// -50, and the next check lifts it to 0.
						if (1373308277 * widget.scrollX > 1727370963
								* widget.scrollWidth
								- -1115677773 * widget.width) {
							widget.scrollX = -800687577
									* widget.scrollWidth
									- widget.width
											* 1346957191;
						}
						if (widget.scrollX * 1373308277 < 0) {
							if (viewHeight <= 877449218) {
								throw new IllegalStateException();
							}
							widget.scrollX = 0;
						}
						if (1772436737 * widget.scrollY > widget.scrollHeight
								* -2014827871 - 2038548197
										* widget.height) {
							if (viewHeight <= 877449218) {
								throw new IllegalStateException();
							}
							widget.scrollY = 1847840161
									* widget.scrollHeight - widget.height
											* -1240386075;
						}
						if (1772436737 * widget.scrollY < 0) {
							if (viewHeight <= 877449218) {
								throw new IllegalStateException();
							}
							widget.scrollY = 0;
						}
						if (widget.type * 1180161427 == 0) {
							if (viewHeight <= 877449218) {
								throw new IllegalStateException();
							}
							AbstractWorldMapSection.addLocations(widgets, widget, left,
									(byte) -1);
						}
					}
				} else {
					if (viewHeight <= 877449218) {
						return;
					}
				}
			}
		} catch (RuntimeException event) {
			throw ErrorUtil.wrapException(
					event, "nq.js(" + ')');
		}
	}
}
