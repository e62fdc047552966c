package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

import net.runelite.rs.api.RSSecureRandomCallable;

/**
 * Computes a SecureRandom instance on a background
 * thread.
 */
public class SecureRandomTask implements Callable, RSSecureRandomCallable {

	static final int MAX_THREADS = 26;
	public static final int TASK_COUNT = 24;

	/**
	 * Sorts the whole entry array using two sort modes.
	 *
	 * @param mode1 Primary sort mode.
	 * @param flag1 Primary sort flag.
	 * @param mode2 Secondary sort mode.
	 * @param flag2 Secondary sort flag.
	 * @param dummy Unused guard parameter.
	 */
	static void sortAll(int mode1, boolean flag1, int mode2, boolean flag2, int dummy) {
		try {
			if (null != RegionUtil.regionTiles) {
				// Bounds are inclusive; a null table is skipped, and an empty one passes 0 and -1.
				ClanChannelMember.sortMembers(0, RegionUtil.regionTiles.length - 1, mode1, flag1, mode2, flag2, (byte) -20);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cu.s(").append(')').toString());
		}
	}

	/**
	 * Creates and initializes a SecureRandom instance.
	 * The initial nextInt() call forces internal seeding
	 * before the instance is used.
	 *
	 * @return A fully initialized SecureRandom.
	 */
	static SecureRandom createRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	@Override
	public Object call() {
		try {
			return SecureRandomField.createSecureRandom(-1336695793);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cu.call(").append(')').toString());
		}
	}

	/**
	 * Default constructor for background task.
	 */
	SecureRandomTask() {
	}

	static SecureRandom createSecureRandom() {
		// Same steps as createRandom.
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}

	public Object computeResult() {
		return SecureRandomField.createSecureRandom(-761284179);
	}

	/**
	 * Converts an HSL color (hue/saturation/lightness)
	 * to packed RGB integer format.
	 *
	 * @param hue The hue component.
	 * @param saturation The saturation component.
	 * @param lightness The lightness component.
	 * @return Packed RGB color value.
	 */
	public static final int hslToRgb(double hue, double saturation, double lightness) {
		try {
			double r = lightness;
			double g = lightness;
			double b = lightness;
			// Zero saturation is gray: all three channels equal lightness.
			if (saturation != 0.0) {
				double q;
				if (lightness < 0.5) {
					q = lightness * (saturation + 1.0);
				} else {
					q = saturation + lightness - saturation * lightness;
				}
				double p = 2.0 * lightness - q;
				// Red and blue sample the hue a third ahead and a third behind, wrapped back into
				// 0 to 1.
				double tr = hue + 0.3333333333333333;
				if (tr > 1.0) {
					tr -= 1.0;
				}
				double tg = hue;
				double tb = hue - 0.3333333333333333;
				if (tb < 0.0) {
					tb += 1.0;
				}
				// Each channel is piecewise in its hue position: rising below a sixth, q up to a
				// half, falling until two thirds, then p.
				if (6.0 * tr < 1.0) {
					r = p + 6.0 * (q - p) * tr;
				} else if (tr * 2.0 < 1.0) {
					r = q;
				} else if (tr * 3.0 < 2.0) {
					r = p + (0.6666666666666666 - tr) * (q - p) * 6.0;
				} else {
					r = p;
				}
				if (6.0 * tg < 1.0) {
					g = p + 6.0 * (q - p) * tg;
				} else if (tg * 2.0 < 1.0) {
					g = q;
				} else if (3.0 * tg < 2.0) {
					g = p + (0.6666666666666666 - tg) * (q - p) * 6.0;
				} else {
					g = p;
				}
				if (6.0 * tb < 1.0) {
					b = p + 6.0 * (q - p) * tb;
				} else if (2.0 * tb < 1.0) {
					b = q;
				} else if (3.0 * tb < 2.0) {
					b = p + (0.6666666666666666 - tb) * (q - p) * 6.0;
				} else {
					b = p;
				}
			}
			// Example: hue 0, saturation 0.5 and lightness 0.5 give q 0.75 and p 0.25, so red is
			// 192, green 64 and blue 64.
			int ri = (int) (256.0 * r);
			int gi = (int) (256.0 * g);
			int bi = (int) (b * 256.0);
			// Packs blue in the low byte, green in the next byte and red above them; the example
			// packs to 0xC04040.
			return bi + (gi << 8) + (ri << 16);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, new StringBuilder().append("cu.f(").append(')').toString());
		}
	}
}
