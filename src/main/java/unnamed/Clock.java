/*
 * Declares the tick-waiting, reset and resync operations that concrete clocks implement, and
 * builds one by trying NanoClock first and falling back to TickSmoother. Also holds a lookup of
 * ArchiveEntry objects by id and a sleep helper that swallows interrupts.
 */
package unnamed;

import net.runelite.rs.api.RSClock;

public abstract class Clock implements RSClock {

	public static final int MAX_TICKS = 64;

	/** Archive handed to SettingsApplier when a target change is applied; set once the archives are open. */
	static Archive source;

	public abstract void reset(int marker);

	public abstract void reset();

	public abstract int waitForTicks(int cycleMillis, int minSleepMillis, int marker);

	public abstract void restart();

	public abstract void resync();

	Clock() {
	}

	public abstract int waitTicks(int cycleMillis, int minSleepMillis);

	public abstract void markNow();

	public abstract int awaitTicks(int cycleMillis, int minSleepMillis);

	/**
	 * Catching Throwable, not just Exception, means an Error raised while building NanoClock, such
	 * as a missing class, also selects TickSmoother.
	 */
	public static Clock createClock() {
		try {
			return new NanoClock();
		} catch (Throwable e) {
			return new TickSmoother();
		}
	}

	public abstract int sleepTicks(int cycleMillis, int minSleepMillis);

	public static Clock createDefaultClock() {
		try {
			return new NanoClock();
		} catch (Throwable e) {
			return new TickSmoother();
		}
	}

	/**
	 * On a cache miss a new ArchiveEntry over ConfigLoader.componentArchive is built, unless guard
	 * is 1 or more; that IllegalStateException is itself a RuntimeException, so the catch wraps it
	 * through ErrorUtil.
	 */
	static ArchiveEntry getArchiveEntry(final int id, final byte guard) {
		try {
			ArchiveEntry entry = (ArchiveEntry) client.archiveEntryCache.get((long) id);
			if (null == entry) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				entry = new ArchiveEntry(ConfigLoader.componentArchive, id);
			}

			return entry;
		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fb.ms(" + ')');
		}
	}

	public static final void sleep(final long millis) {
		try {
			if (millis <= 0L) {
				return;
			}

			// Multiples of ten are slept as two separate calls
			if (millis % 10L == 0L) {
				// For example, 20 ms becomes a 19 ms sleep followed by a 1 ms sleep.
				long firstPart = millis - 1L;

				try {
					Thread.sleep(firstPart);
				} catch (InterruptedException e) {
				}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
				}
			}

		} catch (final RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fb.f(" + ')');
		}
	}
}
