/*
 * Keeps in-memory capture and knockout statistics per player UUID for the current session, in a
 * concurrent map shared by all callers. start resets a player's entry and end drops it. get and
 * record create an entry on demand, so recording works even if start was never called. Nothing
 * here is saved.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Keeps per-player capture and knockout statistics for the current session.
 */
public final class PokemonSessionStatisticsService {
    private static final Map<UUID, PokemonSessionStatistics> SESSIONS = new ConcurrentHashMap<>();

    private PokemonSessionStatisticsService() {
    }

    public static void start(class_3222 player) {
        if (player != null) {
            // Replaces any existing entry, so calling start again resets that player's session
            // counts.
            SESSIONS.put(player.method_5667(), new PokemonSessionStatistics());
        }
    }

    public static PokemonSessionStatistics get(class_3222 player) {
        // A null player yields null, which record checks for. Any other player gets an entry
        // created on first access.
        return player == null ? null : SESSIONS.computeIfAbsent(player.method_5667(), ignored -> new PokemonSessionStatistics());
    }

    public static void record(class_3222 player, boolean capture, boolean shiny) {
        PokemonSessionStatistics statistics = get(player);
        if (statistics == null) {
            return;
        }

        // A non-capture event is counted as a knockout, and the shiny flag is passed to whichever
        // is recorded.
        if (capture) {
            statistics.recordCapture(shiny);
        } else {
            statistics.recordKnockout(shiny);
        }
    }

    public static void end(UUID playerId) {
        if (playerId != null) {
            SESSIONS.remove(playerId);
        }
    }

    public static void clearAll() {
        SESSIONS.clear();
    }
}
