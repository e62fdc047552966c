/*
 * Has no fields or methods; an instance carries nothing but its type.
 */
package unnamed;

/**
 * The screen area that an input handler works on, handed to the world-select input handler.
 * Its size is ColorState.windowHeight (the canvas width, ×949672115) and Display.height.
 */
public class Viewport {
	Viewport() {
	}
}
