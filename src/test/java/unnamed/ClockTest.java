package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The frame pacing that the loop rests on. */
class ClockTest {

	/** The loop's clock is the nano clock; after a long stall it counts at most ten ticks. */
	@Test
	void aLongStallCountsAtMostTenTicksAndDropsTheBacklog() {
		Clock created = Clock.createClock();
		assertTrue(created instanceof NanoClock);
		NanoClock clock = (NanoClock) created;
		clock.reset();
		Clock.sleep(400L);
		assertEquals(10, clock.waitTicks(20, 0));
		int next = clock.waitTicks(20, 0);
		assertTrue(next >= 1 && next <= 2, "ticks after the backlog was dropped: " + next);
	}
}
