/*
 * Builds its tables once in the static initialiser, sine and cosine first, then the palette at
 * brightness 0.75. applyBrightness can rebuild the palette in place later. refreshBounds copies
 * the 2D clip only when called, so it must follow each clip change.
 */
package unnamed;

/**
 * Tables of the 3D rasterizer: the palette that turns a packed HSL colour (hue << 10 |
 * saturation << 7 | lightness, 6, 3 and 7 bits) into RGB, the sine and cosine of the 2048 angle
 * steps of a turn scaled by 65536, the texture provider, the draw distance and the rasterizer's
 * bounds, taken from the 2D clip.
 */
public class ColourTable {
	public static final int[] palette = new int[65536];
	public static final int[] sine = new int[2048];
	public static final int[] cosine = new int[2048];
	/**
	 * The textures of the scene; gives each texture's average colour and animates them. Made with
	 * the palette when the client loads, so a brightness change (script op 3181) reaches it before
	 * the first game view.
	 */
	public static SharedState textureProvider = new SharedState();
	/** How far the scene is drawn, in scene units. */
	public static int drawDistance = 3500;
	/** Rasterizer bounds: the clip size and its centre. */
	public static int clipWidth;
	public static int clipHeight;
	public static int centerX;
	public static int centerY;

	static {
		// 2048 steps a turn: angle i is i * 2 pi / 2048.
		for (int i = 0; i < 2048; ++i) {
			sine[i] = (int) (65536.0D * Math.sin((double) i * 0.0030679615D));
			cosine[i] = (int) (65536.0D * Math.cos((double) i * 0.0030679615D));
		}

		applyBrightness(0.75D);
	}

	/**
	 * Rebuilds the palette. Each RGB component is raised to the power brightness, so 1.0 leaves
	 * the colours as they are and smaller values lighten them. Index 0 stays black-free: a colour
	 * that comes out 0 is stored as 1, because 0 means transparent to the pixel routines.
	 */
	public static void applyBrightness(double brightness) {
		int index = 0;
		for (int hueIndex = 0; hueIndex < 512; ++hueIndex) {
			// The top 9 bits hold hue (6) and saturation (3); each step of hue is 1/64 of a turn.
			double hue = (double) (hueIndex >> 3) / 64.0D + 0.0078125D;
			double saturation = (double) (hueIndex & 7) / 8.0D + 0.0625D;

			for (int lightnessIndex = 0; lightnessIndex < 128; ++lightnessIndex) {
				// Lightness has no such offset, so lightness 0 yields black, which the rule below
				// stores as 1.
				double lightness = (double) lightnessIndex / 128.0D;
				// The HSL to RGB step is SecureRandomTask.hslToRgb; only the brightness is applied here.
				int plain = SecureRandomTask.hslToRgb(hue, saturation, lightness);
				// A component of 128 at brightness 0.75 becomes 256 * 0.5^0.75, about 152.
				int r = (int) (256.0D * Math.pow((double) (plain >> 16 & 255) / 256.0D, brightness));
				int g = (int) (256.0D * Math.pow((double) (plain >> 8 & 255) / 256.0D, brightness));
				int b = (int) (256.0D * Math.pow((double) (plain & 255) / 256.0D, brightness));
				// The clamps matter at brightness 0. There pow gives 1 for every component, and
				// the resulting 256 would spill into the next byte.
				int rgb = (Math.min(r, 255) << 16) + (Math.min(g, 255) << 8) + Math.min(b, 255);
				if (rgb == 0) {
					rgb = 1;
				}

				// Filling in hueIndex-then-lightness order places each colour at hueIndex * 128 +
				// lightness, which is its packed HSL value.
				palette[index++] = rgb;
			}
		}
	}

	/**
	 * Takes the rasterizer bounds from the current 2D clip, so the scene is drawn centred in it.
	 */
	public static void refreshBounds() {
		clipWidth = RasterDrawer.clipRight - RasterDrawer.clipLeft;
		clipHeight = RasterDrawer.clipBottom - RasterDrawer.clipTop;
		centerX = clipWidth / 2;
		centerY = clipHeight / 2;
	}
}
