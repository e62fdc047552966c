// Stand-in: the texture provider belongs to the 3D renderer, which is a host that is not rebuilt
// here. It keeps the brightness and texture-animation state that the client hands it.
package unnamed;

public class SharedState {
	/** Brightness applied to texture colours, 0.5 (darkest) to 1.0. */
	double brightness = 1.0;
	/** Texture animation ticks received so far. */
	int animationTicks;
	/** Number of scene frames prepared. */
	static int sceneFrames;

	public void setBrightness(double brightness) {
		this.brightness = brightness;
	}

	/**
	 * Average colour of a texture as packed HSL (hue << 10 | saturation << 7 | lightness), as
	 * the renderer would report it. This stand-in holds no texture pixels, so every texture reads
	 * as mid grey (lightness 64, no saturation).
	 */
	public int getAverageHsl(int texture, int guard) {
		return 64;
	}

	public int getAverageColor(int texture, int guard) {
		return this.getAverageHsl(texture, guard);
	}

	public void animateTextures(int ticks, int guard) {
		this.animationTicks += ticks;
	}

	/**
	 * Called once per viewport frame before the scene is drawn.
	 */
	static void updateScene(byte guard) {
		++sceneFrames;
	}
}
