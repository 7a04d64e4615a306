/*
 * Holds the counts of one play session in atomic counters, so increments from several threads are
 * not lost. A shiny capture or knockout raises both its overall counter and its shiny counter, so
 * each shiny count never exceeds its overall count.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts of one play session, which starts when the object is created.
 */
public final class PokemonSessionStatistics {
    private final long startedAtMillis = System.currentTimeMillis();
    private final AtomicLong captures = new AtomicLong();
    private final AtomicLong knockouts = new AtomicLong();
    private final AtomicLong shinyCaptures = new AtomicLong();
    private final AtomicLong shinyKnockouts = new AtomicLong();

    public void recordCapture(boolean shiny) {
        captures.incrementAndGet();
        if (shiny) {
            shinyCaptures.incrementAndGet();
        }
    }

    public void recordKnockout(boolean shiny) {
        knockouts.incrementAndGet();
        if (shiny) {
            shinyKnockouts.incrementAndGet();
        }
    }

    public long durationSeconds() {
        // The elapsed time is cut to whole seconds and never goes below zero, even if the clock
        // moves back. For example, 2500 ms elapsed gives 2.
        return Math.max(0L, (System.currentTimeMillis() - startedAtMillis) / 1000L);
    }

    public long captures() {
        return captures.get();
    }

    public long knockouts() {
        return knockouts.get();
    }

    public long shinyCaptures() {
        return shinyCaptures.get();
    }

    public long shinyKnockouts() {
        return shinyKnockouts.get();
    }
}
