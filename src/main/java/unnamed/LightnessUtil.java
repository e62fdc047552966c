/*
 * A helper class of static functions only, holding no state; its constructor throws so that no
 * instance can exist.
 */
package unnamed;

/**
 * Lightness for the underlay colours of a scene tile. Not instantiable.
 */
public class LightnessUtil {

	/**
	 * Scales the low 7 bits (the lightness) of a packed HSL colour by light / 128, clamped to
	 * 2..126, and keeps hue and saturation (bits 7-15). A colour of -1 (no underlay colour) gives
	 * 12345678, the value that marks a corner as not drawn. For example, 0x1234 with light 64 gives
	 * 52 * 64 / 128 = 26, so 0x121A.
	 */
	static final int adjustUnderlayLightness(int hsl, int light, int guard) {
		if (hsl == -1) {
			return 12345678;
		}

		// light is not clamped before the multiply. For example, lightness 100 with light 200
		// gives 156, which is then cut to 126.
		int lightness = (hsl & 127) * light / 128;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}

		// The mask 65408 also drops any bits above 15, so the result always fits in 16 bits.
		return (hsl & 65408) + lightness;
	}

	LightnessUtil() throws Throwable {
		throw new Error();
	}
}
