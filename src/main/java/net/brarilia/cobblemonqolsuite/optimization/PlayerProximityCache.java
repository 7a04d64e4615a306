/*
 * Memoizes, per tick, each Pokemon entity's squared distance to the nearest player in its level,
 * keyed by entity ID. CobblemonOptimizationService clears the map at every tick start, so values
 * are reused only within one tick. NaN marks a missing entry, and Double.MAX_VALUE stands for no
 * player found.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import it.unimi.dsi.fastutil.ints.Int2DoubleOpenHashMap;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerProximityCache {
	private static final Int2DoubleOpenHashMap DISTANCE_CACHE = new Int2DoubleOpenHashMap(256);

	static {
		DISTANCE_CACHE.defaultReturnValue(Double.NaN);
	}

	private PlayerProximityCache() {
	}

	public static void onServerTickStart() {
		DISTANCE_CACHE.clear();
	}

	public static double getNearestPlayerDistanceSquared(PokemonEntity entity) {
		double cached = DISTANCE_CACHE.get(entity.method_5628());
		if (!Double.isNaN(cached)) {
			return cached;
		}

		if (!(entity.method_37908() instanceof class_3218 level)) {
			// Not cached, so it is recomputed on each call.
			return Double.MAX_VALUE;
		}

		double nearest = Double.MAX_VALUE;
		for (class_3222 player : level.method_18456()) {
			double distance = player.method_5858(entity);
			// NaN distances are ignored, and a level with no players leaves Double.MAX_VALUE.
			if (!Double.isNaN(distance) && distance < nearest) {
				nearest = distance;
			}
		}

		// Double.MAX_VALUE results are cached too, so a playerless level is scanned once per
		// entity per tick.
		DISTANCE_CACHE.put(entity.method_5628(), nearest);
		return nearest;
	}
}
