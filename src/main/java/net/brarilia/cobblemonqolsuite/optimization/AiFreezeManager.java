/*
 * Tracks which Pokemon entities have their AI frozen while TPS is below a configured threshold and
 * no player is within the freeze radius. onServerTickStart recomputes whether freezing is active
 * for the tick and empties the frozen set when it switches off. shouldFreezeAi is asked per entity
 * and adds or removes its ID. onServerTickEnd periodically drops IDs of entities no longer found
 * in any level. BatchDespawnManager also trims the shared set through removeEntity.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class AiFreezeManager {
	private static final IntOpenHashSet FROZEN_ENTITY_IDS = new IntOpenHashSet();
	private static boolean active;
	/**
	 * Previous tick's value of active; only the active-to-inactive transition clears the set.
	 */
	private static boolean wasActive;
	private static double freezeRadiusSquared;
	private static int cleanupIntervalTicks = 200;

	private AiFreezeManager() {
	}

	public static void onServerTickStart() {
		CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
		CobblemonOptimizationConfig.AiFreezeSettings settings = config.aiFreeze;

		active = CobblemonOptimizationService.isModuleEnabled()
				&& settings.enabled
				&& TpsMonitor.getCurrentTps() < settings.tpsThreshold;
		freezeRadiusSquared = square(settings.freezeRadius);
		// The floor of 20 keeps the modulus in onServerTickEnd from dividing by zero and limits
		// cleanup to at most once every 20 ticks.
		cleanupIntervalTicks = Math.max(20, settings.cleanupIntervalTicks);

		if (wasActive && !active && !FROZEN_ENTITY_IDS.isEmpty()) {
			FROZEN_ENTITY_IDS.clear();
		}
		wasActive = active;
	}

	public static void onServerTickEnd(MinecraftServer server) {
		if (FROZEN_ENTITY_IDS.isEmpty()) {
			return;
		}
		// Cleanup runs only on ticks that are multiples of the interval. With 200, it runs every
		// 200th tick.
		if (server.method_3780() % cleanupIntervalTicks != 0) {
			return;
		}

		FROZEN_ENTITY_IDS.removeIf(id -> !entityExists(server, id));
	}

	public static boolean shouldFreezeAi(PokemonEntity entity) {
		if (!active) {
			return false;
		}
		// Protected entities are dropped from the set, so the frozen count never includes them.
		if (OptimizationEntityGuards.isProtectedFromTickOptimization(entity)) {
			FROZEN_ENTITY_IDS.remove(entity.method_5628());
			return false;
		}

		double distanceSquared = PlayerProximityCache.getNearestPlayerDistanceSquared(entity);
		boolean shouldFreeze = distanceSquared > freezeRadiusSquared;
		boolean wasFrozen = FROZEN_ENTITY_IDS.contains(entity.method_5628());

		if (shouldFreeze) {
			// An entity that is not yet frozen is frozen only when method_5942().method_6357() is
			// true. Once its ID is in the set, it stays frozen while it remains out of range.
			if (!wasFrozen && !entity.method_5942().method_6357()) {
				return false;
			}
			FROZEN_ENTITY_IDS.add(entity.method_5628());
		} else if (wasFrozen) {
			FROZEN_ENTITY_IDS.remove(entity.method_5628());
		}

		return shouldFreeze;
	}

	public static boolean isActive() {
		return active;
	}

	public static int getFrozenCount() {
		return FROZEN_ENTITY_IDS.size();
	}

	public static void removeEntity(int entityId) {
		FROZEN_ENTITY_IDS.remove(entityId);
	}

	public static void reset() {
		active = false;
		wasActive = false;
		FROZEN_ENTITY_IDS.clear();
	}

	/**
	 * Looks up the ID in every level and returns true at the first match.
	 */
	private static boolean entityExists(MinecraftServer server, int entityId) {
		for (class_3218 level : server.method_3738()) {
			if (level.method_8469(entityId) != null) {
				return true;
			}
		}
		return false;
	}

	private static double square(int value) {
		return (double) value * (double) value;
	}
}
