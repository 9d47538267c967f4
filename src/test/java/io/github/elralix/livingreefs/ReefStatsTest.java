/*
 * Checks how ReefStats counts. Every recordTick adds one random tick, an assessed tick also counts
 * as checked, and the action raises its own counter. Time is averaged and maxed over all ticks,
 * while the last-second figures cover the 20-tick window that just closed.
 */
package io.github.elralix.livingreefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.elralix.livingreefs.core.Action;

import org.junit.jupiter.api.Test;

class ReefStatsTest {
    @Test
    void countsTicksAndActions() {
        ReefStats stats = new ReefStats();
        // The mean is (100+300+200+200)/4 = 200 and the max is 300; the unassessed NONE tick
        // counts only as a random tick.
        stats.recordTick(0, 100, false, Action.NONE);
        stats.recordTick(1, 300, true, Action.GROW);
        stats.recordTick(2, 200, true, Action.BLEACH);
        stats.recordTick(3, 200, true, Action.RECOVER);
        assertEquals(4, stats.randomTicks());
        assertEquals(3, stats.assessed());
        assertEquals(1, stats.grown());
        assertEquals(1, stats.recovered());
        assertEquals(1, stats.bleached());
        assertEquals(300, stats.maxNanos());
        assertEquals(200.0, stats.meanNanos());
        stats.reset();
        assertEquals(0, stats.randomTicks());
        assertEquals(0.0, stats.meanNanos());
    }

    @Test
    void lastSecondIsTheWindowJustClosedAndOnlyIfAdjacent() {
        ReefStats stats = new ReefStats();
        // Ticks 5 and 19 share the window 0..19, which is still open, so last second reads 0. Tick
        // 20 closes it, giving 2 ticks and 10+20 = 30 ns.
        stats.recordTick(5, 10, false, Action.NONE);
        stats.recordTick(19, 20, false, Action.NONE);
        assertEquals(0, stats.lastSecondTicks());
        stats.recordTick(20, 40, false, Action.NONE);
        assertEquals(2, stats.lastSecondTicks());
        assertEquals(30, stats.lastSecondNanos());
        // A jump to tick 100 means the window just closed, 80..99, had no ticks, so both figures
        // drop to 0 rather than keeping the older window.
        stats.recordTick(100, 40, false, Action.NONE);
        assertEquals(0, stats.lastSecondTicks());
        assertEquals(0, stats.lastSecondNanos());
    }
}
