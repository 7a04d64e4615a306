/*
 * Saves and reports a player's PC viewing context, which is the last viewed box, the locked boxes
 * and the protected Pokemon ids. A non-request payload always overwrites the stored context and
 * returns nothing. A request payload only seeds the context when none is stored yet, and then
 * returns the stored state.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextStatePayload;
import net.minecraft.class_3222;

public final class PcOrganizerPcContextService {
    private PcOrganizerPcContextService() {
    }

    public static PcOrganizerPcContextStatePayload update(class_3222 player, PcOrganizerPcContextPayload payload) {
        if (player == null || payload == null) {
            return null;
        }

        PCStore pc = PokemonStorage.pc(player);
        // A missing PC, or one with no boxes, gives null because there is no box count to pass on
        // as maxBoxes.
        if (pc == null || pc.getBoxes().isEmpty()) {
            return null;
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        int maxBoxes = pc.getBoxes().size();

        // A request never overwrites an existing context. The first request seeds it from the
        // payload's values, and any later request ignores the payload and returns what is already
        // stored.
        if (!payload.request || !data.hasPcContext(player.method_5667())) {
            data.updatePcContext(player.method_5667(), payload.lastViewedBox, payload.lockedBoxes, maxBoxes);
        }
        if (!payload.request) {
            return null;
        }

        // The lists are sorted so that the same stored state always produces the same order in the
        // payload.
        return new PcOrganizerPcContextStatePayload(
            data.getLastViewedBox(player.method_5667(), maxBoxes),
            data.getLockedBoxes(player.method_5667(), maxBoxes).stream().sorted().toList(),
            data.getProtectedPokemon(player.method_5667()).stream().sorted().toList()
        );
    }

}
