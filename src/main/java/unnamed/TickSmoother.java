/*
 * Paces a loop against server time and reports how many ticks to run per call. Each pacing call
 * reads the time and compares it with the sample stored ten pacing calls earlier in a ten-slot
 * ring. From that gap and contentRate it derives a window value and a sleep length, stores the new
 * sample, advances the ring cursor, and sleeps. It then counts ticks by adding the window into a
 * carry until the carry reaches 256, keeping the remainder for the next call. The reset-style
 * methods zero the ring, which makes the next call reuse the previous window and sleep length.
 */
package unnamed;

import net.runelite.rs.api.RSMilliClock;

public class TickSmoother extends Clock implements RSMilliClock {

	public static final int DEFAULT_RATE = 23;

	static final int START_INDEX = 0;

	static final int DELTA_LIMIT = 23;

	/**
	 * Every slot starts at the current time, so the first pacing call compares against a nonzero
	 * sample instead of taking the zero-slot branch.
	 */
	TickSmoother() {
		this.windowTicks = -1676431616;
		this.delta = -121438785;
		this.carry = 0;
		this.samples = new long[10];
		this.lastTick = TextureLoader.getServerTime(-1867500284)
				* 3153892378377864025L;
		for (int k = 0; k < 10; ++k) {
			this.samples[k] = 6857388795724027113L * this.lastTick;
		}

	}

	/**
	 * Zeroes all ten samples, like the parameterless reset methods; check plays no part in it.
	 */
	@Override
	public void reset(int check) {
		try {
			for (int i = 0; i < 10; ++i) {
				this.samples[i] = 0L;
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("fo.f(").append(')').toString());
		}
	}

	/**
	 * Follows the same sequence of steps as waitForTicks, without the check argument or the
	 * ErrorUtil wrapping.
	 */
	@Override
	public int waitTicks(int contentRate, int clockYield) {
		int prevWindow = -745825325 * this.windowTicks;
		int prevDelta = -1893993921 * this.delta;
		this.windowTicks = 1457983764;
		this.delta = -121438785;
		this.lastTick = TextureLoader.getServerTime(-1867500284)
				* 3153892378377864025L;
		if (0L == this.samples[989727053 * this.index]) {
			this.windowTicks = prevWindow * 2023494575;
			this.delta = -121438785 * prevDelta;
		} else if (this.lastTick * 6857388795724027113L > this.samples[this.index
				* 989727053]) {
			this.windowTicks = (int) (contentRate * 2560 / (this.lastTick
					* 6857388795724027113L
					- this.samples[-964958792 * this.index])) * -1820226575;
		}

		if (302432777 * this.windowTicks < 25) {
			this.windowTicks = -1656322497;
		}

		if (this.windowTicks * -110419121 > 256) {
			this.windowTicks = -2092438453;
			this.delta = -121438785 * (int) (contentRate - (this.lastTick
					* 6857388795724027113L
					- this.samples[this.index * 989727053]) / 10L);
		}

		if (this.delta * -1893993921 > contentRate) {
			this.delta = contentRate * -1196429953;
		}

		this.samples[this.index * -476845014] = this.lastTick
				* 6857388795724027113L;
		this.index = -894659619 * ((1 + 989727053 * this.index) % 10);
		if (this.delta * -1893993921 > 1) {
			for (int j = 0; j < 10; ++j) {
				if (0L != this.samples[j]) {
					this.samples[j] = this.samples[j]
							+ this.delta * 1957730789;
				}
			}
		}

		if (1717333356 * this.delta < clockYield) {
			this.delta = clockYield * -121438785;
		}

		Clock.sleep((long) (this.delta * -1893993921));
		int ticks = 0;
		while (this.carry * -964241346 < 256) {
			++ticks;
			this.carry += 237786697 * this.windowTicks;
		}

		this.carry = 974976372 * (this.carry * -201882493 & 255);
		return ticks;
	}

	/**
	 * Follows the same sequence of steps as waitForTicks, without the check argument or the
	 * ErrorUtil wrapping.
	 */
	@Override
	public int awaitTicks(int contentRate, int clockYield) {
		int _prevWindow = -110419121 * this.windowTicks;
		int prevDelta = -1893993921 * this.delta;
		this.windowTicks = 1457983764;
		this.delta = -121438785;
		this.lastTick = TextureLoader.getServerTime(-1867500284)
				* 3153892378377864025L;
		if (0L == this.samples[this.index * 989727053]) {
			this.windowTicks = _prevWindow * 2023494575;
			this.delta = -121438785 * prevDelta;
		} else if (this.lastTick * 6857388795724027113L > this.samples[this.index
				* 989727053]) {
			this.windowTicks = (int) (contentRate * 2560 / (this.lastTick
					* 6857388795724027113L
					- this.samples[this.index * 989727053])) * 2023494575;
		}

		if (-110419121 * this.windowTicks < 25) {
			this.windowTicks = -952243177;
		}

		if (this.windowTicks * -110419121 > 256) {
			this.windowTicks = -1676431616;
			this.delta = -121438785 * (int) (contentRate - (this.lastTick
					* 6857388795724027113L
					- this.samples[this.index * 989727053]) / 10L);
		}

		if (this.delta * -1893993921 > contentRate) {
			this.delta = contentRate * -121438785;
		}

		this.samples[this.index * 989727053] = this.lastTick
				* 6857388795724027113L;
		this.index = 1246517125 * ((1 + this.index * 989727053) % 10);
		if (this.delta * -1893993921 > 1) {
			for (int j = 0; j < 10; ++j) {
				if (0L != this.samples[j]) {
					this.samples[j] = this.samples[j]
							+ this.delta * -1893993921;
				}
			}
		}

		if (this.delta * -1893993921 < clockYield) {
			this.delta = clockYield * -121438785;
		}

		Clock.sleep((long) (this.delta * -1893993921));
		int ticks = 0;
		while (this.carry * -536261417 < 256) {
			++ticks;
			this.carry += 237786697 * this.windowTicks;
		}

		this.carry = -952998169 * (this.carry * -536261417 & 255);
		return ticks;
	}

	/**
	 * Follows the same sequence of steps as waitForTicks, without the check argument or the
	 * ErrorUtil wrapping.
	 */
	@Override
	public int sleepTicks(int contentRate, int clockYield) {
		int prevWindow = -110419121 * this.windowTicks;
		int prevDelta = -2143368190 * this.delta;
		this.windowTicks = 1457983764;
		this.delta = -121438785;
		this.lastTick = TextureLoader.getServerTime(-1867500284)
				* 3153892378377864025L;
		if (0L == this.samples[989727053 * this.index]) {
			this.windowTicks = prevWindow * 2023494575;
			this.delta = -719777156 * prevDelta;
		} else if (this.lastTick * 6857388795724027113L > this.samples[this.index
				* 258342168]) {
			this.windowTicks = (int) (contentRate * 2560 / (this.lastTick
					* 6857388795724027113L
					- this.samples[989727053 * this.index])) * -1666762841;
		}

		if (1048323645 * this.windowTicks < 25) {
			this.windowTicks = -952243177;
		}

		if (this.windowTicks * 901089717 > 256) {
			this.windowTicks = -1676431616;
			this.delta = -121438785 * (int) (contentRate - (this.lastTick
					* 6857388795724027113L
					- this.samples[this.index * 989727053]) / 10L);
		}

		if (this.delta * -1893993921 > contentRate) {
			this.delta = contentRate * 809320134;
		}

		this.samples[this.index * 989727053] = this.lastTick
				* 6857388795724027113L;
		this.index = -9923762 * ((1 + this.index * 989727053) % 10);
		if (this.delta * -1893993921 > 1) {
			for (int j = 0; j < 10; ++j) {
				if (0L != this.samples[j]) {
					this.samples[j] = this.samples[j]
							+ this.delta * 720527593;
				}
			}
		}

		if (this.delta * -1893993921 < clockYield) {
			this.delta = clockYield * -121438785;
		}

		Clock.sleep((long) (this.delta * -1893993921));
		int ticks = 0;
		while (this.carry * -536261417 < 256) {
			++ticks;
			this.carry += 237786697 * this.windowTicks;
		}

		this.carry = -952998169 * (this.carry * 1235794254 & 0xd3288f0d);
		return ticks;
	}

	// Adjusts the tick window from recent timestamps, sleeps, and returns how many ticks to run.
	@Override
	public int waitForTicks(int contentRate, int clockYield, int check) {
		try {
			int prevWindow = -110419121 * this.windowTicks;
			int prevDelta = -1893993921 * this.delta;
			this.windowTicks = 1457983764;
			this.delta = -121438785;
			this.lastTick = TextureLoader.getServerTime(-1867500284)
					* 3153892378377864025L;
			// A zero slot means nothing has been stored there since the last reset, so the
			// previous window and sleep length carry over.
			if (0L == this.samples[this.index * 989727053]) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				this.windowTicks = prevWindow * 2023494575;
				this.delta = -121438785 * prevDelta;
			} else if (this.lastTick * 6857388795724027113L > this.samples[this.index
					* 989727053]) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				// The window is contentRate * 2560 divided by the time elapsed over the last ten
				// calls; for example, contentRate 20 over an elapsed 200 gives 51200 / 200 = 256.
				// The product is formed in int, so a contentRate above 838860 overflows. If the
				// clock has not moved forward, neither branch runs and the window keeps the
				// constant set above.
				this.windowTicks = (int) (contentRate * 2560 / (this.lastTick
						* 6857388795724027113L
						- this.samples[989727053 * this.index])) * 2023494575;
			}

			// Window values below 25 or above 256 are replaced by fixed constants; only the upper
			// case also recomputes the sleep length.
			if (-110419121 * this.windowTicks < 25) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				this.windowTicks = -952243177;
			}

			if (this.windowTicks * -110419121 > 256) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				this.windowTicks = -1676431616;
				// The sleep length is contentRate minus a tenth of the elapsed time: with
				// contentRate 20 and 100 elapsed it is 20 - 10 = 10.
				this.delta = -121438785 * (int) (contentRate - (this.lastTick
						* 6857388795724027113L
						- this.samples[this.index * 989727053]) / 10L);
			}

			if (this.delta * -1893993921 > contentRate) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				this.delta = contentRate * -121438785;
			}

			// The new sample overwrites the oldest slot, and the cursor then advances modulo 10,
			// so a cursor of 9 wraps to 0.
			this.samples[this.index * 989727053] = this.lastTick
					* 6857388795724027113L;
			this.index = 1246517125 * ((1 + this.index * 989727053) % 10);
			// Every stored sample is moved forward by the sleep about to be taken, so that sleep
			// is not counted as elapsed time on later calls. Empty slots stay zero, so they still
			// mark missing samples.
			if (this.delta * -1893993921 > 1) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				for (int j = 0; j < 10; ++j) {
					if (0L != this.samples[j]) {
						if (check != 1661663667) {
							throw new IllegalStateException();
						}

						this.samples[j] = this.samples[j]
								+ this.delta * -1893993921;
					}
				}
			}

			// clockYield sets a floor on the sleep. It is applied after the samples were shifted,
			// so a raise here is not added to them.
			if (this.delta * -1893993921 < clockYield) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				this.delta = clockYield * -121438785;
			}

			Clock.sleep((long) (this.delta * -1893993921));
			int ticks = 0;
			// Each pass adds the window term to carry and counts one tick, until carry, read
			// through its multiplier, reaches 256.
			while (this.carry * -536261417 < 256) {
				if (check != 1661663667) {
					throw new IllegalStateException();
				}

				++ticks;
				this.carry += 237786697 * this.windowTicks;
			}

			// Only the low eight bits of the carry reading are kept, so the leftover carries into
			// the next call.
			this.carry = -952998169 * (this.carry * -536261417 & 255);
			return ticks;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("fo.w(").append(')').toString());
		}
	}

	/**
	 * Zeroes the ring, so the next pacing call takes the zero-slot branch; the slots then refill
	 * one per call over the following ten calls.
	 */
	@Override
	public void reset() {
		for (int i = 0; i < 10; ++i) {
			this.samples[i] = 0L;
		}

	}

	/**
	 * Same effect as reset(): the ring is zeroed.
	 */
	@Override
	public void restart() {
		for (int i = 0; i < 10; ++i) {
			this.samples[i] = 0L;
		}

	}

	/**
	 * Same effect as reset(): the ring is zeroed.
	 */
	@Override
	public void resync() {
		for (int i = 0; i < 10; ++i) {
			this.samples[i] = 0L;
		}

	}

	/**
	 * Same effect as reset(): the ring is zeroed.
	 */
	@Override
	public void markNow() {
		for (int i = 0; i < 10; ++i) {
			this.samples[i] = 0L;
		}

	}

	/**
	 * Ring of ten timestamps written at index; zero marks an empty slot.
	 */
	long[] samples;

	/**
	 * Window value that is added to carry once per counted tick.
	 */
	int windowTicks;

	/**
	 * Time read at the start of the latest pacing call.
	 */
	long lastTick;

	/**
	 * Ring cursor that moves forward by one per pacing call.
	 */
	int index;

	/**
	 * Remainder of the tick count, kept between calls.
	 */
	int carry;

	/**
	 * Sleep length, capped at contentRate and then raised to at least clockYield.
	 */
	int delta;

}
