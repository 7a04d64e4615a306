/*
 * Toggles and checks per-player protection of individual PC Pokemon, with the protected ids kept
 * in PcOrganizerSavedData. toggle checks input, the "toggle_protection" rate limit and PC
 * membership, in that order, before flipping the stored flag. It then invalidates the snapshot
 * cache, because each snapshot view carries the protection flag it had when it was built.
 * rejectProtectedRelease lets a release path refuse a protected Pokemon and tell the player why.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRateLimiter;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PcOrganizerPokemonProtectionService {
    private PcOrganizerPokemonProtectionService() {
    }

    /**
     * A null player gives an empty immutable set instead of reading the saved data.
     */
    public static Set<UUID> protectedPokemon(class_3222 player) {
        return player == null
            ? Set.of()
            : PcOrganizerSavedData.get(player.field_13995).getProtectedPokemon(player.method_5667());
    }

    public static boolean isProtected(class_3222 player, UUID pokemonId) {
        return player != null && PcOrganizerSavedData.get(player.field_13995).isPokemonProtected(player.method_5667(), pokemonId);
    }

    /**
     * The response always echoes pokemonId, so the client can match the reply to the request even
     * when the toggle is refused.
     */
    public static PcOrganizerProtectionStatePayload toggle(class_3222 player, UUID pokemonId) {
        PcOrganizerProtectionStatePayload response = new PcOrganizerProtectionStatePayload();
        response.pokemonId = pokemonId;
        if (player == null || pokemonId == null) {
            response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.protection.message.unavailable";
            return response;
        }
        // A refused toggle reports the stored state, so the client never shows it as unprotected.
        response.protectedPokemon = isProtected(player, pokemonId);
        // The rate limit is checked after the current state is read, so a throttled reply still
        // carries the correct protectedPokemon value.
        if (!PcOrganizerRateLimiter.allow(player.method_5667(), "toggle_protection", 150L)) {
            response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.message.rate_limited";
            return response;
        }
        // Only Pokemon currently stored in the player's PC may be toggled.
        boolean belongsToPc = PcOrganizerPcSnapshotCache.snapshot(player).pokemon.stream()
            .anyMatch(view -> pokemonId.equals(view.pokemonId));
        if (!belongsToPc) {
            response.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.protection.message.unavailable";
            return response;
        }

        // togglePokemonProtection returns the new state, which decides both the response flag and
        // whether the enabled or disabled message is sent.
        response.protectedPokemon = PcOrganizerSavedData.get(player.field_13995).togglePokemonProtection(player.method_5667(), pokemonId);
        // The cached views carry the old protectedPokemon flag, so the snapshot is dropped and the
        // next search shows the new state.
        PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
        response.feedbackTranslationKey = response.protectedPokemon
            ? "text.cobblemon_qol_suite.pc_organizer.protection.message.enabled"
            : "text.cobblemon_qol_suite.pc_organizer.protection.message.disabled";
        return response;
    }

    /**
     * A null player or an unprotected Pokemon gives false with no message. A protected one makes
     * the player receive the release_blocked message and gives true.
     */
    public static boolean rejectProtectedRelease(class_3222 player, UUID pokemonId) {
        if (!isProtected(player, pokemonId)) {
            return false;
        }

        player.method_43496(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.protection.message.release_blocked"));
        return true;
    }
}
