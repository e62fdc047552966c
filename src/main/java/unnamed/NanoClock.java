/*
 * Paces a loop with System.nanoTime. lastTimeNano holds the next tick time in scaled form, and
 * getLastTimeNano and setLastTimeNano convert it both ways. waitTicks, awaitTicks, sleepTicks and
 * waitFrames sleep until that time, for at least minSleepMillis. They then step the tick time
 * forward once per elapsed tick, at most 10 times, and return the count. waitForTicks takes a
 * separate path when the client reports unlocked FPS and game state 25 or more, and otherwise
 * delegates to waitFrames. reset, restart, resync and markNow all set the tick time to the current
 * instant.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSNanoClock;

public class NanoClock extends Clock implements RSNanoClock {

    /**
     * Time of the previous frame on the unlocked-FPS path, used to measure how long the last frame
     * took.
     */
    public long tmpNanoTime;

    /**
     * Stored scaled; every read multiplies by the converting constant, as getLastTimeNano does.
     */
    long lastTimeNano = System.nanoTime() * -6435573720728217405L;

    @Override
    public void reset() {
        lastTimeNano = System.nanoTime() * -6435573720728217405L;
    }

    @Override
    public int waitTicks(int cycleMillis, int minSleepMillis) {
        long minSleep = 1000000L * minSleepMillis;
        // Nanoseconds left until the tick time; this is negative when late. It is clamped to
        // minSleep, so with a 3 ms wait and minSleepMillis 1 the sleep is 3 ms, and when late it
        // is 1 ms.
        long sleepTime = -7664879277000910869L * lastTimeNano - System.nanoTime();
        if (sleepTime < minSleep) {
            sleepTime = minSleep;
        }
        Clock.sleep(sleepTime / 1000000L);
        long now = System.nanoTime();
        int ticks;
        // At least one tick is always counted. Further steps are taken only while the tick time is
        // still behind now, capped at 10.
        for (ticks = 0; ticks < 10 && (ticks < 1 || -7664879277000910869L * this.lastTimeNano < now); ++ticks) {
            this.lastTimeNano += -2775500945004071232L * cycleMillis;
        }
        // Still behind after 10 steps: the tick time jumps to now and the backlog is dropped. For
        // example, 25 ticks late returns 10 with nothing carried over.
        if (-7664879277000910869L * this.lastTimeNano < now) {
            this.lastTimeNano = -6435573720728217405L * now;
        }
        return ticks;
    }

    @Override
    public int waitForTicks(int cycleMillis, int minSleepMillis, int marker) {
        // The unlocked path is used only when both client conditions hold; otherwise the
        // fixed-rate waitFrames runs.
        if (((RSClient) ClientHolder.client).isUnlockedFps() && ((RSClient) ClientHolder.client).getRSGameState() >= 25) {
            long now = System.nanoTime();

            // If now is earlier than either stored time, both are reset to now and one tick is
            // reported.
            if (now < getLastTimeNano() || now < tmpNanoTime) {
                tmpNanoTime = now;
                setLastTimeNano(now);
                return 1;
            }

            if (((RSClient) ClientHolder.client).getUnlockedFpsTarget() > 0L) {
                long timeout = now - tmpNanoTime;
                // getUnlockedFpsTarget is treated as nanoseconds per frame. A target of 16,666,666
                // with 10,000,000 ns elapsed gives a 6 ms delay.
                long delay = (((RSClient) ClientHolder.client).getUnlockedFpsTarget() - timeout) / 1000000L;
                if (delay > 0L) {
                    try {
                        // A delay that is a multiple of 10 ms is split into two sleeps: 20 becomes
                        // 19 then 1. The total requested stays the same.
                        if (delay % 10L == 0L) {
                            Thread.sleep(delay - 1);
                            Thread.sleep(1);
                        } else {
                            Thread.sleep(delay);
                        }
                    } catch (InterruptedException e) {
                    }

                    // now is re-read so tick counting reflects the time actually slept; interrupts
                    // are ignored.
                    now = System.nanoTime();
                }
            }

            tmpNanoTime = now;
            long nanosPerTick = (long) cycleMillis * 1000000L;
            // Counts whole tick intervals since the stored base; this can be 0. A cycleMillis of 0
            // makes this division throw ArithmeticException.
            int ticks = (int) ((now - getLastTimeNano()) / nanosPerTick);

            // The base moves by exactly the counted ticks, keeping the remainder: 45 ms elapsed at
            // 20 ms per tick gives 2 ticks and carries 5 ms.
            setLastTimeNano(getLastTimeNano() + (long) ticks * nanosPerTick);

            // The cap is applied after the base has moved, so ticks beyond 10 are lost rather than
            // reported later.
            if (ticks > 10) {
                ticks = 10;
            }

            return ticks;
        }

        // Passes the marker value waitFrames accepts, so its checks do not throw.
        return waitFrames(cycleMillis, minSleepMillis, 1661663667);
    }

    @Override
    public void restart() {
        lastTimeNano = System.nanoTime() * -6435573720728217405L;
    }

    @Override
    public int awaitTicks(int cycleMillis, int minSleepMillis) {
        long minSleep = 1000000L * minSleepMillis;
        long sleepTime = -7664879277000910869L * lastTimeNano - System.nanoTime();
        if (sleepTime < minSleep) {
            sleepTime = minSleep;
        }
        Clock.sleep(sleepTime / 1000000L);
        long now = System.nanoTime();
        int ticks;
        for (ticks = 0; ticks < 10 && (ticks < 1 || -7664879277000910869L * lastTimeNano < now); ++ticks) {
            lastTimeNano += -2775500945004071232L * cycleMillis;
        }
        if (-7664879277000910869L * lastTimeNano < now) {
            lastTimeNano = -6435573720728217405L * now;
        }
        return ticks;
    }

    @Override
    public void resync() {
        lastTimeNano = System.nanoTime() * -6435573720728217405L;
    }

    @Override
    public void markNow() {
        lastTimeNano = System.nanoTime() * -6435573720728217405L;
    }

    @Override
    public void reset(int marker) {
        try {
            lastTimeNano = System.nanoTime() * -6435573720728217405L;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fk.f(" + ')');
        }
    }

    @Override
    public int sleepTicks(int cycleMillis, int minSleepMillis) {
        long minSleep = 1000000L * minSleepMillis;
        long sleepTime = -7664879277000910869L * this.lastTimeNano - System.nanoTime();
        if (sleepTime < minSleep) {
            sleepTime = minSleep;
        }
        Clock.sleep(sleepTime / 1000000L);
        long now = System.nanoTime();
        int ticks;
        for (ticks = 0; ticks < 10 && (ticks < 1 || -7664879277000910869L * this.lastTimeNano < now); ++ticks) {
            this.lastTimeNano += -2775500945004071232L * cycleMillis;
        }
        if (-7664879277000910869L * this.lastTimeNano < now) {
            this.lastTimeNano = -6435573720728217405L * now;
        }
        return ticks;
    }

    NanoClock() {
    }

    /**
     * Same pacing as waitTicks, with marker checks. The loop always reaches ticks == 1, so any
     * marker other than 1661663667 throws IllegalStateException (wrapped by ErrorUtil) after the
     * sleep.
     */
    public int waitFrames(int cycleMillis, int minSleepMillis, int marker) {
        try {
            long minSleep = 1000000L * minSleepMillis;
            long sleepTime = -7664879277000910869L * this.lastTimeNano - System.nanoTime();
            if (sleepTime < minSleep) {
                if (marker != 1661663667) {
                    throw new IllegalStateException();
                }
                sleepTime = minSleep;
            }
            Clock.sleep(sleepTime / 1000000L);
            long now = System.nanoTime();
            int ticks = 0;
            while (ticks < 10) {
                if (ticks >= 1) {
                    if (marker != 1661663667) {
                        throw new IllegalStateException();
                    }
                    if (-7664879277000910869L * this.lastTimeNano >= now) {
                        break;
                    }
                }
                ticks++;
                this.lastTimeNano += -2775500945004071232L * cycleMillis;
            }
            if (-7664879277000910869L * this.lastTimeNano < now) {
                if (marker != 1661663667) {
                    throw new IllegalStateException();
                }
                this.lastTimeNano = -6435573720728217405L * now;
            }
            return ticks;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fk.w(" + ')');
        }
    }

    /**
     * Returns the tick time in plain System.nanoTime units; setLastTimeNano stores it back in
     * scaled form.
     */
    public long getLastTimeNano() {
        return lastTimeNano * -7664879277000910869L;
    }

    public void setLastTimeNano(long lastTimeNano) {
        this.lastTimeNano = lastTimeNano * -6435573720728217405L;
    }
}
