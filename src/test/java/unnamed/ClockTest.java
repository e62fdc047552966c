/*
 * Checks that the loop's clock is a NanoClock and that, after a 400 ms stall, it reports at most
 * ten ticks and then drops the rest of the backlog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The frame pacing that the loop rests on. */
class ClockTest {

	/** The loop's clock is the nano clock; after a long stall it counts at most ten ticks. */
	@Test
	void aLongStallCountsAtMostTenTicksAndDropsTheBacklog() {
		// Makes sure a client instance exists before the clock is created.
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		Clock created = Clock.createClock();
		assertTrue(created instanceof NanoClock);
		NanoClock clock = (NanoClock) created;
		clock.reset();
		// A 400 ms stall after the reset leaves more elapsed time than ten ticks can account for.
		Clock.sleep(400L);
		// as client.runFrames asks
		assertEquals(10, clock.waitForTicks(client.CYCLE_MILLIS, 0, 1661663667));
		// With the backlog dropped, the next wait counts one or two ticks, not the remainder of
		// the stall.
		int next = clock.waitForTicks(client.CYCLE_MILLIS, 0, 1661663667);
		assertTrue(next >= 1 && next <= 2, "ticks after the backlog was dropped: " + next);
	}
}
