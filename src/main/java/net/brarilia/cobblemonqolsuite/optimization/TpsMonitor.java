/*
 * Keeps a ring buffer of the last 100 tick-to-tick intervals in nanoseconds with a running total,
 * written by onServerTickEnd and read by the two getters. Every method synchronizes on the class
 * because they all share this static state; reset makes the next tick end start a fresh
 * measurement.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import java.util.function.LongSupplier;

/**
 * Measures server speed from the time between consecutive tick ends, averaged over the last 100
 * ticks. A healthy server ends a tick every 50 ms, which reads as 20 TPS; TPS never reads above 20.
 */
public final class TpsMonitor {
	private static final int SAMPLE_COUNT = 100;
	private static final double NANOS_PER_MILLI = 1_000_000.0D;

	/**
	 * The time source; tests replace it to play a slow server.
	 */
	static LongSupplier clock = System::nanoTime;

	private static final long[] SAMPLES = new long[SAMPLE_COUNT];
	private static int sampleIndex;
	private static int sampleSize;
	private static long sampleTotal;
	private static long lastTickEnd = -1L;

	private TpsMonitor() {
	}

	public static synchronized void onServerTickEnd() {
		long now = clock.getAsLong();
		// The first tick end only starts the measurement.
		if (lastTickEnd >= 0L) {
			// A clock that runs backwards counts as a zero interval, so no sample is negative.
			long interval = Math.max(0L, now - lastTickEnd);
			if (sampleSize == SAMPLE_COUNT) {
				// Once the buffer is full, the oldest sample sits at the write index and leaves
				// the total before it is overwritten.
				sampleTotal -= SAMPLES[sampleIndex];
			} else {
				sampleSize++;
			}
			SAMPLES[sampleIndex] = interval;
			sampleTotal += interval;
			sampleIndex = (sampleIndex + 1) % SAMPLE_COUNT;
		}
		lastTickEnd = now;
	}

	/**
	 * 20 until two tick ends were seen.
	 */
	public static synchronized double getCurrentTps() {
		double mspt = getCurrentMspt();
		if (mspt <= 0.0D) {
			return 20.0D;
		}
		// Example: an average of 62.5 ms gives 16 TPS, while 40 ms would give 25 and is capped at
		// 20.
		return Math.min(20.0D, 1000.0D / mspt);
	}

	/**
	 * Average milliseconds between tick ends, 0 before any interval was measured.
	 */
	public static synchronized double getCurrentMspt() {
		return sampleSize == 0 ? 0.0D : sampleTotal / (double) sampleSize / NANOS_PER_MILLI;
	}

	public static synchronized void reset() {
		sampleIndex = 0;
		sampleSize = 0;
		sampleTotal = 0L;
		lastTickEnd = -1L;
	}
}
