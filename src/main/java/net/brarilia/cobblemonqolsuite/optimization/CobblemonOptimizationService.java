/*
 * Central entry point that fans server tick, spawn, AI and shutdown hooks out to the optimization
 * managers. It also builds the debug status text and owns the sanitized config cache. At tick
 * start the distance cache is cleared and each manager refreshes its per-tick snapshot before
 * entity hooks run. At tick end TpsMonitor.onServerTickEnd is called before the freeze cleanup and
 * despawn sweep. Every manager reads settings through getSanitizedConfig, which reuses one
 * sanitized object as long as CobblemonQoLConfig.optimizations still holds that same object.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public final class CobblemonOptimizationService {
	/**
	 * Read without locking on the fast path, so both fields are volatile.
	 */
	private static volatile CobblemonOptimizationConfig cachedSanitizedConfig;
	/**
	 * The config object the snapshot belongs to, compared by identity rather than equality.
	 */
	private static volatile CobblemonOptimizationConfig cachedSourceConfig;

	private CobblemonOptimizationService() {
	}

	public static void onServerTickStart(MinecraftServer server) {
		// The distance cache is cleared first, so distances read during this tick are computed
		// fresh.
		PlayerProximityCache.onServerTickStart();
		TickThrottleManager.onServerTickStart();
		AiFreezeManager.onServerTickStart();
		AdaptiveSpawnManager.onServerTickStart();
	}

	public static void onServerTickEnd(MinecraftServer server) {
		TpsMonitor.onServerTickEnd();
		AiFreezeManager.onServerTickEnd(server);
		BatchDespawnManager.onServerTickEnd(server);
	}

	public static void onEntitySpawn(SpawnEvent<?> event) {
		AdaptiveSpawnManager.onEntitySpawn(event);
	}

	public static boolean shouldFreezeAi(PokemonEntity entity) {
		return AiFreezeManager.shouldFreezeAi(entity);
	}

	public static boolean shouldSkipAiTick(PokemonEntity entity) {
		return TickThrottleManager.shouldSkipTick(entity);
	}

	public static void onServerStopping() {
		TpsMonitor.reset();
		// Reuses the tick-start hook to empty the distance cache.
		PlayerProximityCache.onServerTickStart();
		TickThrottleManager.resetMetrics();
		AiFreezeManager.reset();
		AdaptiveSpawnManager.resetMetrics();
		BatchDespawnManager.resetMetrics();
		RareDespawnProtectionService.resetDebugState();
	}

	/**
	 * Values come from the managers' static counters. The spawn probability reflects the last
	 * tick-start snapshot.
	 */
	public static List<class_2561> buildDebugStatus() {
		List<class_2561> lines = new ArrayList<>();
		lines.add(class_2561.method_43470("Cobblemon Optimizations"));
		lines.add(class_2561.method_43470(String.format(
				Locale.ROOT,
				"module=%s | config=%s | TPS=%.2f | MSPT=%.2f",
				onOff(isGlobalFeatureEnabled()),
				onOff(getSanitizedConfig().enabled),
				TpsMonitor.getCurrentTps(),
				TpsMonitor.getCurrentMspt()
		)));
		lines.add(class_2561.method_43470(String.format(
				Locale.ROOT,
				"tick_throttle: active=%s, checked=%d, skipped=%d",
				onOff(TickThrottleManager.isActive()),
				TickThrottleManager.getTicksChecked(),
				TickThrottleManager.getTicksSkipped()
		)));
		lines.add(class_2561.method_43470(String.format(
				Locale.ROOT,
				"ai_freeze: active=%s, frozen=%d",
				onOff(AiFreezeManager.isActive()),
				AiFreezeManager.getFrozenCount()
		)));
		lines.add(class_2561.method_43470(String.format(
				Locale.ROOT,
				"adaptive_spawn: total=%d, blocked=%d, density_blocked=%d, probability=%.2f",
				AdaptiveSpawnManager.getTotalSpawns(),
				AdaptiveSpawnManager.getBlockedSpawns(),
				AdaptiveSpawnManager.getDensityBlockedSpawns(),
				AdaptiveSpawnManager.currentSpawnProbability()
		)));
		lines.add(class_2561.method_43470(String.format(
				Locale.ROOT,
				"batch_despawn: last_removed=%d, expired_removed=%d",
				BatchDespawnManager.getLastDespawnCount(),
				BatchDespawnManager.getLastAgeDespawnCount()
		)));

		Map<String, Integer> worldCounts = BatchDespawnManager.getWorldPokemonCounts();
		if (!worldCounts.isEmpty()) {
			StringJoiner joiner = new StringJoiner(", ");
			// Sorted by dimension ID so the line reads the same way each time.
			worldCounts.entrySet().stream()
					.sorted(Map.Entry.comparingByKey())
					.forEach(entry -> joiner.add(entry.getKey() + "=" + entry.getValue().toString()));
			lines.add(class_2561.method_43470("world_counts: " + joiner));
		}

		return lines;
	}

	/**
	 * AdaptiveSpawnManager.resetMetrics also resets its settings snapshot and cached TPS until the
	 * next tick start. Frozen-entity state is left untouched.
	 */
	public static void resetDebugMetrics() {
		TickThrottleManager.resetMetrics();
		AdaptiveSpawnManager.resetMetrics();
		BatchDespawnManager.resetMetrics();
	}

	/**
	 * A null config falls back to a new default, which is then sanitized and stored back. After
	 * that, later calls hit the cache.
	 */
	public static CobblemonOptimizationConfig getSanitizedConfig() {
		CobblemonOptimizationConfig rawConfig = CobblemonQoLConfig.optimizations;
		if (rawConfig == null) {
			rawConfig = CobblemonOptimizationConfig.createDefault();
		}

		CobblemonOptimizationConfig snapshot = cachedSanitizedConfig;
		if (snapshot != null && cachedSourceConfig == rawConfig) {
			return snapshot;
		}

		// Double-checked locking: the check is repeated under the class lock, so concurrent
		// callers sanitize a given config only once.
		synchronized (CobblemonOptimizationService.class) {
			snapshot = cachedSanitizedConfig;
			if (snapshot != null && cachedSourceConfig == rawConfig) {
				return snapshot;
			}

			CobblemonOptimizationConfig sanitized = rawConfig.sanitize();
			// The sanitized object replaces the raw config and becomes the cache key. Assigning a
			// different object to optimizations later causes a mismatch and a fresh sanitize.
			CobblemonQoLConfig.optimizations = sanitized;
			cachedSourceConfig = sanitized;
			cachedSanitizedConfig = sanitized;
			return sanitized;
		}
	}

	/**
	 * Forces the next getSanitizedConfig to sanitize again even when the config object is
	 * unchanged.
	 */
	public static void invalidateSanitizedConfig() {
		cachedSourceConfig = null;
		cachedSanitizedConfig = null;
	}

	public static boolean isModuleEnabled() {
		return isGlobalFeatureEnabled() && getSanitizedConfig().enabled;
	}

	/**
	 * Null-safe: a missing global section or features block counts as disabled.
	 */
	private static boolean isGlobalFeatureEnabled() {
		return CobblemonQoLConfig.global != null
				&& CobblemonQoLConfig.global.features != null
				&& CobblemonQoLConfig.global.features.cobblemonOptimizations;
	}

	private static String onOff(boolean value) {
		return value ? "on" : "off";
	}
}
