/*
 * Two roles share one class: static state that other code reads through the class, and
 * per-instance rate conversion. Instances keep only the reduced rate pair, so resampleSamples,
 * scaleRate and scalePosition all agree on one ratio. Equal rates make all three return their
 * input unchanged. Scene players build up through addPlayerToScene and are emptied by clearScene,
 * both under a lock on the list.
 */
package unnamed;

import java.util.ArrayList;

import net.runelite.rs.api.RSDecimator;

/**
 * Holds the client instance (client) and the few services reached through it: game messages,
 * the players placed in this frame's scene, the widget-update hook and the stored login.
 *
 * An instance is a sample-rate converter (RawSound.resample takes one): built for an input and
 * an output rate, it resamples 8-bit samples with a windowed sinc filter and scales rates and
 * sample positions between the two rates.
 */
public class ClientHolder implements RSDecimator {

	static client client;

	/** The stored login (the same object as ClientContext.loginSession). */
	static ClientContext.LoginSession session = ClientContext.loginSession;

	static final InterfaceManager interfaceManager = new InterfaceManager();

	/** Players handed to the scene since the last frame started. */
	static final ArrayList scenePlayers = new ArrayList();

	/** Half the number of taps of the filter. */
	static final int HALF_TAPS = 7;

	/** Input and output rates divided by their greatest common divisor; equal when no conversion. */
	final int inputRate;

	final int outputRate;

	ClientHolder() {
		this(1, 1);
	}

	ClientHolder(int inputRate, int outputRate) {
		// Rejecting zero or negative rates keeps gcd and the divisions below from dividing by
		// zero.
		if (inputRate <= 0 || outputRate <= 0) {
			throw new IllegalArgumentException("rates must be positive");
		}
		// Reducing first keeps the products small: 22050 in and 44100 out share 22050, leaving 1
		// and 2.
		int divisor = gcd(inputRate, outputRate);
		this.inputRate = inputRate / divisor;
		this.outputRate = outputRate / divisor;
	}

	static int gcd(int a, int b) {
		while (b != 0) {
			int t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	/** Resampled copy of 8-bit signed samples; the same array when the rates are equal. */
	byte[] resampleSamples(byte[] samples, byte guard) {
		if (samples == null || this.inputRate == this.outputRate) {
			return samples;
		}
		// The ceiling of length * out / in, computed in long so the product cannot overflow. For
		// example, 3 samples at rates 1 to 2 give 6, and at 2 to 1 give (3 + 1) / 2 = 2.
		int outLength = (int) (((long) samples.length * this.outputRate + this.inputRate - 1) / this.inputRate);
		byte[] out = new byte[outLength];
		// Low-pass at the lower of the two rates so that downsampling does not alias.
		double cutoff = Math.min(1.0D, (double) this.outputRate / (double) this.inputRate);
		// The kernel widens as the cutoff drops. At cutoff 0.5, taps becomes 14 and 28 samples
		// feed each output.
		int taps = (int) Math.ceil(HALF_TAPS / cutoff);
		for (int j = 0; j < outLength; ++j) {
			// center is the output sample's position in input samples; output 3 at 2 to 1 sits at
			// input 6.
			double center = (double) j * this.inputRate / this.outputRate;
			int first = (int) Math.floor(center) - taps + 1;
			double sum = 0.0D;
			for (int k = first; k < first + 2 * taps; ++k) {
				if (k < 0 || k >= samples.length) {
					continue;
				}
				double x = (k - center) * cutoff;
				double sinc = x == 0.0D ? 1.0D : Math.sin(Math.PI * x) / (Math.PI * x);
				double w = (k - center) / taps;
				// A raised-cosine window that falls to 0 at taps samples from the centre.
				double window = Math.abs(w) >= 1.0D ? 0.0D : 0.5D + 0.5D * Math.cos(Math.PI * w);
				sum += samples[k] * sinc * window * cutoff;
			}
			int value = (int) Math.round(sum);
			// Clamped to the signed byte range before the cast, so a loud peak saturates instead
			// of wrapping.
			out[j] = (byte) Math.max(-128, Math.min(127, value));
		}
		return out;
	}

	/** A sample rate expressed at the output rate. */
	int scaleRate(int rate, byte guard) {
		if (this.inputRate == this.outputRate) {
			return rate;
		}
		// Truncates: 22050 at 1 to 2 gives 44100, and at 2 to 1 gives 11025.
		return (int) ((long) rate * this.outputRate / this.inputRate);
	}

	/** A sample index (a loop bound) at the output rate, rounded to the nearest sample. */
	int scalePosition(int position, int guard) {
		if (this.inputRate == this.outputRate) {
			return position;
		}
		// Adding half the input rate rounds to the nearest sample: position 3 at 2 to 1 gives (3 +
		// 1) / 2 = 2.
		return (int) (((long) position * this.outputRate + this.inputRate / 2) / this.inputRate);
	}

	/** Adds a game message (chat type 0) with no sender. */
	static void postEvent(String message, int guard) {
		BufferSize.reportEvent(0, "", message, guard);
	}

	static void printMessage(String message, int guard) {
		postEvent(message, guard);
	}

	static void addMessage(String message, int guard) {
		postEvent(message, guard);
	}

	static void dispatch(String message, int guard) {
		postEvent(message, guard);
	}

	/**
	 * Places a player in this frame's scene when the host lets it be drawn. A player already
	 * placed this frame is not added twice.
	 */
	static void addPlayerToScene(Player player, boolean dynamic, int guard) {
		if (player == null) {
			return;
		}
		// The host callback can refuse the player, and then it is not placed.
		if (!unnamed.client.callbacks.draw(player, false)) {
			return;
		}
		synchronized (scenePlayers) {
			if (!scenePlayers.contains(player)) {
				scenePlayers.add(player);
			}
		}
	}

	/** Starts a new frame's scene: no player is placed yet. */
	static void clearScene() {
		synchronized (scenePlayers) {
			scenePlayers.clear();
		}
	}

	/** Tells the host that a widget's layout changed. */
	static final class InterfaceManager {

		int updates;

		void updateWidget(Widget2 widget, int guard) {
			++this.updates;
			unnamed.client.callbacks.post(widget);
		}
	}
}
