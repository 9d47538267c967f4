/*
 * Accumulates counters and timing for coral random ticks: each recordTick call adds to running
 * totals and to the current 20-tick window. The last-second getters expose only the most recently
 * closed window, and reset returns every field to its start state.
 */
package io.github.elralix.livingreefs;

import io.github.elralix.livingreefs.core.Action;

/**
 * Aggregated random-tick statistics. Mutated only from the server
 * thread (random ticks).
 */
public final class ReefStats {

	private long randomTicks;
	private long assessed;
	private long grown;
	private long recovered;
	private long bleached;
	private long maxNanos;
	private long totalNanos;

	/**
	 * Long.MIN_VALUE means no window is open yet, so the first tick opens one without publishing
	 * anything.
	 */
	private long second = Long.MIN_VALUE;
	private long lastSecondTicks;
	private long lastSecondNanos;
	private long secondTicks;
	private long secondNanos;

	public void recordTick(long gameTime, long nanos, boolean wasAssessed, Action action) {
		randomTicks++;
		totalNanos += nanos;
		maxNanos = Math.max(maxNanos, nanos);
		if (wasAssessed) {
			assessed++;
		}
		switch (action) {
			case GROW -> grown++;
			case RECOVER -> recovered++;
			case BLEACH -> bleached++;
			default -> {
			}
		}

		// Buckets game time into 20-tick windows: gameTime 45 and 59 both fall in window 2.
		long now = gameTime / 20;
		if (now != second) {
			if (second != Long.MIN_VALUE) {
				// The closed window counts only if it is the immediate
				// previous second: idle gaps must not look like a rate.
				boolean adjacent = now == second + 1;
				// Window 5 closing at window 6 publishes its counts; closing at window 8 publishes
				// zero.
				lastSecondTicks = adjacent ? secondTicks : 0;
				lastSecondNanos = adjacent ? secondNanos : 0;
			}
			second = now;
			secondTicks = 0;
			secondNanos = 0;
		}
		secondTicks++;
		secondNanos += nanos;
	}

	public long randomTicks() {
		return randomTicks;
	}

	public long assessed() {
		return assessed;
	}

	public long grown() {
		return grown;
	}

	public long recovered() {
		return recovered;
	}

	public long bleached() {
		return bleached;
	}

	public long maxNanos() {
		return maxNanos;
	}

	public double meanNanos() {
		// With no ticks recorded the mean is 0 rather than a division by zero.
		return randomTicks == 0 ? 0 : (double) totalNanos / randomTicks;
	}

	public long lastSecondNanos() {
		return lastSecondNanos;
	}

	public long lastSecondTicks() {
		return lastSecondTicks;
	}

	public void reset() {
		randomTicks = assessed = grown = recovered = bleached = maxNanos = totalNanos = 0;
		second = Long.MIN_VALUE;
		lastSecondTicks = lastSecondNanos = secondTicks = secondNanos = 0;
	}
}
