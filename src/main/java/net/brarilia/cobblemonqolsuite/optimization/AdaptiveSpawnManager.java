/*
 * Decides, for each Pokemon spawn event, whether to cancel it based on server TPS and local
 * Pokemon density, and keeps counters of seen and blocked spawns. onServerTickStart snapshots the
 * sanitized adaptive-spawn settings and the current TPS into static fields, so every spawn handled
 * in that tick, and currentSpawnProbability, read the same values. Spawns that are rare-protected
 * or within the configured radius of a player skip both the TPS and density checks.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class AdaptiveSpawnManager {
	/**
	 * Counts every Pokemon spawn event, including those seen while the module or this feature is
	 * disabled.
	 */
	private static long totalSpawns;
	private static long blockedSpawns;
	/**
	 * A subset of blockedSpawns: a density cancellation increments both counters.
	 */
	private static long densityBlockedSpawns;
	/**
	 * Used until the first onServerTickStart; the 20 TPS default keeps the TPS checks from
	 * cancelling anything before a real reading exists.
	 */
	private static CobblemonOptimizationConfig.AdaptiveSpawnSettings cachedSettings =
			new CobblemonOptimizationConfig.AdaptiveSpawnSettings();
	private static double cachedTps = 20.0D;

	private AdaptiveSpawnManager() {
	}

	public static void onServerTickStart() {
		CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
		cachedSettings = config.adaptiveSpawn;
		cachedTps = TpsMonitor.getCurrentTps();
	}

	public static void onEntitySpawn(SpawnEvent<?> event) {
		if (!(event.getEntity() instanceof PokemonEntity entity)) {
			return;
		}

		totalSpawns++;
		if (!CobblemonOptimizationService.isModuleEnabled() || !cachedSettings.enabled) {
			return;
		}
		if (!(entity.method_37908() instanceof class_3218 level)) {
			return;
		}

		if (RareDespawnProtectionService.shouldProtectFromDespawn(entity)) {
			return;
		}
		// A radius of zero or less turns this player exemption off.
		if (cachedSettings.nearPlayerSpawnProtectRadius > 0
				&& hasNearbyPlayer(level, entity.method_19538(), cachedSettings.nearPlayerSpawnProtectRadius)) {
			return;
		}

		// Between criticalTps and healthyTps, spawns survive at random. Example: with
		// currentSpawnProbability 0.6, nextDouble exceeds 0.6 about 40% of the time, and those
		// spawns are cancelled.
		if (cachedTps < cachedSettings.healthyTps) {
			if (cachedTps <= cachedSettings.criticalTps) {
				blockedSpawns++;
				event.cancel();
				return;
			}

			double spawnProbability = currentSpawnProbability();
			if (ThreadLocalRandom.current().nextDouble() > spawnProbability) {
				blockedSpawns++;
				event.cancel();
				return;
			}
		}

		// Either value at zero or less disables the density check. Only spawns that got past the
		// TPS checks reach it.
		if (cachedSettings.maxLocalDensity <= 0 || cachedSettings.densityCheckRadius <= 0) {
			return;
		}

		double radius = cachedSettings.densityCheckRadius;
		class_243 position = entity.method_19538();
		// Cube with side 2 * radius centred on the spawn position; all Pokemon entities inside it
		// are counted.
		class_238 bounds = new class_238(
				position.field_1352 - radius,
				position.field_1351 - radius,
				position.field_1350 - radius,
				position.field_1352 + radius,
				position.field_1351 + radius,
				position.field_1350 + radius
		);
		int nearbyCount = level.method_8390(PokemonEntity.class, bounds, ignored -> true).size();
		// Example: with maxLocalDensity 8, a count of 8 already cancels the spawn.
		if (nearbyCount >= cachedSettings.maxLocalDensity) {
			densityBlockedSpawns++;
			blockedSpawns++;
			event.cancel();
		}
	}

	/**
	 * Linear between the two thresholds. Example: healthy 18, critical 10, TPS 14 gives (14 - 10)
	 * / 8 = 0.5.
	 */
	public static double currentSpawnProbability() {
		if (cachedTps >= cachedSettings.healthyTps) {
			return 1.0D;
		}
		if (cachedTps <= cachedSettings.criticalTps) {
			return 0.0D;
		}

		double range = cachedSettings.healthyTps - cachedSettings.criticalTps;
		if (range <= 0.0D) {
			return 0.0D;
		}
		return class_3532.method_15350((cachedTps - cachedSettings.criticalTps) / range, 0.0D, 1.0D);
	}

	public static long getTotalSpawns() {
		return totalSpawns;
	}

	public static long getBlockedSpawns() {
		return blockedSpawns;
	}

	public static long getDensityBlockedSpawns() {
		return densityBlockedSpawns;
	}

	/**
	 * Also restores the default settings and 20 TPS, so spawns use defaults until the next
	 * onServerTickStart.
	 */
	public static void resetMetrics() {
		totalSpawns = 0L;
		blockedSpawns = 0L;
		densityBlockedSpawns = 0L;
		cachedSettings = new CobblemonOptimizationConfig.AdaptiveSpawnSettings();
		cachedTps = 20.0D;
	}

	/**
	 * Compares squared values, so no square root is taken, and returns at the first player within
	 * range. The radius is widened to double before multiplying.
	 */
	private static boolean hasNearbyPlayer(class_3218 level, class_243 position, int radius) {
		double radiusSquared = (double) radius * (double) radius;
		for (class_3222 player : level.method_18456()) {
			if (player.method_5707(position) <= radiusSquared) {
				return true;
			}
		}
		return false;
	}
}
