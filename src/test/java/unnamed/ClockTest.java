package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The frame pacing that the loop rests on. */
class ClockTest {

	@Test
	void createClockPrefersTheNanoClock() {
		assertTrue(Clock.createClock() instanceof NanoClock);
	}

	@Test
	void aLongStallCountsAtMostTenTicksAndDropsTheBacklog() {
		NanoClock clock = new NanoClock();
		clock.reset();
		Clock.sleep(400L);
		assertEquals(10, clock.waitTicks(20, 0));
		int next = clock.waitTicks(20, 0);
		assertTrue(next >= 1 && next <= 2, "ticks after the backlog was dropped: " + next);
	}
}
