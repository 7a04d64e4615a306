/*
 * Keeps on the client the set of Pokémon ids the server last reported as protected, so screens can
 * look them up by id. replace swaps in a whole list, set applies one change and isProtected reads;
 * all three are static and share one concurrent set.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ids of the player's protected Pokémon as the server last reported them. Payload handlers may
 * write from the network thread while the PC screen reads, so the set is concurrent.
 */
public final class PcOrganizerProtectedPokemonClientState {
    /**
     * Shared by every caller, so the PC screen can read from it while a write is in progress.
     */
    private static final Set<UUID> PROTECTED = ConcurrentHashMap.newKeySet();

    private PcOrganizerProtectedPokemonClientState() {
    }

    /**
     * Replaces the whole set with the server's list. Null entries and a null list are skipped.
     */
    public static void replace(List<UUID> protectedPokemonIds) {
        PROTECTED.clear();
        if (protectedPokemonIds != null) {
            protectedPokemonIds.stream().filter(id -> id != null).forEach(PROTECTED::add);
        }
    }

    /**
     * A null id is ignored. Adding an id already present, or removing one that is absent, leaves
     * the set unchanged.
     */
    public static void set(UUID pokemonId, boolean protectedPokemon) {
        if (pokemonId == null) {
            return;
        }
        if (protectedPokemon) {
            PROTECTED.add(pokemonId);
        } else {
            PROTECTED.remove(pokemonId);
        }
    }

    public static boolean isProtected(UUID pokemonId) {
        // The null check comes first because a ConcurrentHashMap key set throws
        // NullPointerException on a null lookup.
        return pokemonId != null && PROTECTED.contains(pokemonId);
    }
}
