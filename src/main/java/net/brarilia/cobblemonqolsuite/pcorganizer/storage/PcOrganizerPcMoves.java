/*
 * Used by the current-box sort with a map from Pokémon to 0-based target positions. Returns true
 * only when every Pokémon was placed.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moves several PC Pokémon at once: all are taken out first, so they can swap places, then each
 * is put at its target. If anything fails, every one goes back to where it was.
 */
public final class PcOrganizerPcMoves {
	private PcOrganizerPcMoves() {
	}

	public static boolean move(PCStore pc, Map<Pokemon, PCPosition> targets) {
		Map<Pokemon, PCPosition> origins = new LinkedHashMap<>();
		for (Pokemon pokemon : targets.keySet()) {
			// Origins are read before the try, so a failure here throws out of the method with the
			// PC unchanged.
			origins.put(pokemon, (PCPosition) pokemon.getStoreCoordinates().get().getPosition());
		}
		try {
			// Removing every mover first frees all the slots they held, which lets Pokémon swap or
			// form a chain of moves in any order.
			for (Pokemon pokemon : targets.keySet()) {
				if (!pc.remove(pokemon)) {
					throw new IllegalStateException("Failed to remove " + pokemon.getUuid());
				}
			}
			for (Map.Entry<Pokemon, PCPosition> entry : targets.entrySet()) {
				// A target must be a valid position and empty after the removals. A slot held by a
				// Pokémon that is not moving fails the whole batch.
				if (!pc.isValidPosition(entry.getValue()) || pc.get(entry.getValue()) != null) {
					throw new IllegalStateException("Target taken: " + entry.getValue());
				}
				pc.set(entry.getValue(), entry.getKey());
			}
			return true;
		} catch (RuntimeException exception) {
			// Rollback first removes every mover, since some were already set at their targets,
			// then puts each back at its recorded origin.
			origins.keySet().forEach(pc::remove);
			origins.forEach((pokemon, origin) -> pc.set(origin, pokemon));
			return false;
		}
	}
}
