/*
 * Decides, tick by tick, whether a Pokémon entity may skip its update. onServerTickStart must run
 * before that tick's shouldSkipTick calls, because it advances the counter and caches the active
 * flag, radii and intervals from config and current TPS. shouldSkipTick then picks an interval
 * from the nearest-player distance and staggers skips by entity ID. The checked and skipped
 * counters feed the getters and are zeroed by resetMetrics.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

/** Skips ticks of Pokémon far from players while TPS is below the configured threshold. */
public final class TickThrottleManager {
    private static long tickCounter;
    private static boolean active;
    private static double nearRadiusSquared;
    private static double farRadiusSquared;
    private static int midSkipInterval = 2;
    private static int farSkipInterval = 3;
    private static long ticksChecked;
    private static long ticksSkipped;

    private TickThrottleManager() {
    }

    public static void onServerTickStart() {
        tickCounter++;
        CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
        CobblemonOptimizationConfig.TickThrottleSettings settings = config.tickThrottle;
        active = CobblemonOptimizationService.isModuleEnabled()
                && settings.enabled
                && TpsMonitor.getCurrentTps() < settings.tpsThreshold;
        nearRadiusSquared = square(settings.nearPlayerRadius);
        farRadiusSquared = square(settings.farPlayerRadius);
        midSkipInterval = Math.max(1, settings.midSkipInterval);
        // The far interval is never smaller than the mid interval: mid 3 with far 2 yields far 3,
        // and mid 0 becomes 1.
        farSkipInterval = Math.max(midSkipInterval, settings.farSkipInterval);
    }

    public static boolean shouldSkipTick(PokemonEntity entity) {
        if (!active) return false;
        ticksChecked++;

        if (OptimizationEntityGuards.isProtectedFromTickOptimization(entity)) {
            return false;
        }

        double distanceSquared = PlayerProximityCache.getNearestPlayerDistanceSquared(entity);
        if (distanceSquared <= nearRadiusSquared) {
            return false;
        }

        // Beyond the far radius the far interval applies; between the near and far radii the mid
        // interval applies. An interval of 1 never skips.
        int interval = distanceSquared > farRadiusSquared ? farSkipInterval : midSkipInterval;
        if (interval <= 1) {
            return false;
        }

        // Adding method_5628 offsets entities so they do not all skip the same tick. With interval
        // 3, id 5 runs when the counter is 7 (12 % 3 = 0) and skips at 8.
        boolean skip = (entity.method_5628() + tickCounter) % interval != 0L;
        if (skip) {
            ticksSkipped++;
        }
        return skip;
    }

    public static boolean isActive() {
        return active;
    }

    public static long getTicksChecked() {
        return ticksChecked;
    }

    public static long getTicksSkipped() {
        return ticksSkipped;
    }

    /**
     * Radii and intervals stay as they are; the next onServerTickStart recomputes them.
     */
    public static void resetMetrics() {
        tickCounter = 0L;
        active = false;
        ticksChecked = 0L;
        ticksSkipped = 0L;
    }

    private static double square(int value) {
        return (double) value * value;
    }
}
