/*
 * Removes wild Pokemon entities in periodic sweeps while TPS is below a threshold. Each level gets
 * two passes: entities past the maximum age go first, then, if the level is still over its cap,
 * the highest-scoring unprotected candidates go, down toward the target count. onServerTickEnd
 * gates each sweep on the module being enabled, the check interval and TPS. performSweep records
 * per-dimension counts and last-sweep totals for the debug status. Every removed entity is also
 * dropped from AiFreezeManager's frozen set.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class BatchDespawnManager {
	private static int lastDespawnCount;
	private static int lastAgeDespawnCount;
	/**
	 * Keyed by dimension ID string. getWorldPokemonCounts hands out an immutable copy.
	 */
	private static final ConcurrentHashMap<String, Integer> WORLD_POKEMON_COUNTS = new ConcurrentHashMap<>();

	private BatchDespawnManager() {
	}

	public static void onServerTickEnd(MinecraftServer server) {
		CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
		CobblemonOptimizationConfig.BatchDespawnSettings settings = config.batchDespawn;
		// Disabling clears every statistic, including the per-world counts.
		if (!CobblemonOptimizationService.isModuleEnabled() || !settings.enabled) {
			lastDespawnCount = 0;
			lastAgeDespawnCount = 0;
			WORLD_POKEMON_COUNTS.clear();
			return;
		}
		if (server.method_3780() % settings.checkIntervalTicks != 0) {
			return;
		}

		// Healthy TPS zeroes the last-sweep totals but leaves world counts from the previous sweep
		// in place.
		if (TpsMonitor.getCurrentTps() >= settings.tpsThreshold) {
			lastDespawnCount = 0;
			lastAgeDespawnCount = 0;
			return;
		}

		performSweep(server, settings);
	}

	public static int getLastDespawnCount() {
		return lastDespawnCount;
	}

	public static int getLastAgeDespawnCount() {
		return lastAgeDespawnCount;
	}

	public static Map<String, Integer> getWorldPokemonCounts() {
		return Map.copyOf(WORLD_POKEMON_COUNTS);
	}

	public static void resetMetrics() {
		lastDespawnCount = 0;
		lastAgeDespawnCount = 0;
		WORLD_POKEMON_COUNTS.clear();
	}

	private static void performSweep(MinecraftServer server, CobblemonOptimizationConfig.BatchDespawnSettings settings) {
		int totalRemoved = 0;
		int totalAgeRemoved = 0;
		double minDespawnRadiusSquared = square(settings.minDespawnRadius);

		for (class_3218 level : server.method_3738()) {
			String dimensionId = level.method_27983().method_29177().toString();
			List<PokemonEntity> worldEntities = new ArrayList<>();
			for (class_1297 worldEntity : level.method_27909()) {
				if (worldEntity instanceof PokemonEntity pokemonEntity) {
					worldEntities.add(pokemonEntity);
				}
			}
			// Count before any removal; it is overwritten with the post-sweep value at the end of
			// the loop.
			WORLD_POKEMON_COUNTS.put(dimensionId, worldEntities.size());
			if (worldEntities.isEmpty()) {
				continue;
			}

			List<PokemonEntity> removedEntities = new ArrayList<>();
			int ageRemovedForWorld = 0;

			// The age pass removes expired entities from worldEntities, so the cap pass sees only
			// survivors. It applies to entities whose field_6012 exceeds maxEntityAgeTicks and
			// that are not protected.
			if (settings.maxEntityAgeTicks > 0) {
				worldEntities.removeIf(entity -> {
					if (entity.field_6012 <= settings.maxEntityAgeTicks) {
						return false;
					}
					if (OptimizationEntityGuards.isProtectedFromDespawn(entity, settings, minDespawnRadiusSquared)) {
						return false;
					}
					removedEntities.add(entity);
					AiFreezeManager.removeEntity(entity.method_5628());
					return true;
				});
				ageRemovedForWorld = removedEntities.size();
				totalAgeRemoved += ageRemovedForWorld;
			}

			if (worldEntities.size() > settings.maxPokemonPerWorld) {
				List<DespawnCandidate> candidates = new ArrayList<>();
				for (PokemonEntity entity : worldEntities) {
					double distanceSquared = PlayerProximityCache.getNearestPlayerDistanceSquared(entity);
					// Entities closer to a player than minDespawnRadius are never cap candidates.
					if (distanceSquared < minDespawnRadiusSquared) {
						continue;
					}
					if (OptimizationEntityGuards.isProtectedFromDespawn(entity, settings, minDespawnRadiusSquared)) {
						continue;
					}

					DespawnCandidate candidate = scoreCandidate(entity, distanceSquared);
					if (candidate != null) {
						candidates.add(candidate);
					}
				}

				// Highest score first, so the farthest, lowest-level, youngest candidates are
				// removed first.
				candidates.sort(Comparator.comparingDouble(DespawnCandidate::score).reversed());
				// Example: 130 survivors, target 100, maxDespawnPerCycle 20, 50 candidates gives
				// min(30, min(20, 50)) = 20. A negative desired count leaves the loop empty.
				int desiredRemovals = worldEntities.size() - settings.targetPokemonPerWorld;
				int actualRemovals = Math.min(desiredRemovals, Math.min(settings.maxDespawnPerCycle, candidates.size()));

				for (int index = 0; index < actualRemovals; index++) {
					PokemonEntity entity = candidates.get(index).entity();
					removedEntities.add(entity);
					AiFreezeManager.removeEntity(entity.method_5628());
				}
			}

			// Discarding happens only after both passes, so the level's entity iteration is never
			// changed while it runs.
			discard(removedEntities);
			totalRemoved += removedEntities.size();
			// worldEntities already excludes age removals, so only cap removals are subtracted.
			// Example: 150 found, 10 expired leaves 140, and 20 cap removals leave 120.
			int nonAgeRemovedForWorld = removedEntities.size() - ageRemovedForWorld;
			WORLD_POKEMON_COUNTS.put(dimensionId, Math.max(0, worldEntities.size() - nonAgeRemovedForWorld));
		}

		lastDespawnCount = totalRemoved;
		lastAgeDespawnCount = totalAgeRemoved;

		if (totalRemoved > 0) {
			CobblemonQoLSuite.log("Cobblemon optimization removed " + totalRemoved + " Pokemon entities (" + totalAgeRemoved + " expired) during an overload sweep.");
		}
	}

	/**
	 * Higher means removed sooner. Example: squared distance 400, level 5 and field_6012 of 6000
	 * (300 seconds) give 4 + 96 - 5 = 95. Entities without Pokemon data return null and are never
	 * candidates.
	 */
	private static DespawnCandidate scoreCandidate(PokemonEntity entity, double distanceSquared) {
		if (entity.getPokemon() == null) {
			return null;
		}

		double score = 0.0D;
		score += distanceSquared / 100.0D;
		score += 101.0D - entity.getPokemon().getLevel();
		double ageSeconds = entity.field_6012 / 20.0D;
		// The age bonus grows by one per minute and stops at 50.
		score -= Math.min(50.0D, ageSeconds / 60.0D);
		return new DespawnCandidate(entity, score);
	}

	private static void discard(List<PokemonEntity> removedEntities) {
		for (PokemonEntity entity : removedEntities) {
			if (entity == null || entity.method_31481()) {
				continue;
			}
			entity.method_31472();
		}
	}

	private static double square(int value) {
		return (double) value * (double) value;
	}

	private record DespawnCandidate(PokemonEntity entity, double score) {
	}
}
