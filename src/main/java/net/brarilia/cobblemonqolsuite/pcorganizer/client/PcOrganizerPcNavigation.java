package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_310;

/**
 * Opens a PC box at a slot and keeps a short-lived highlight of that slot.
 */
public final class PcOrganizerPcNavigation {
    private static int highlightedBox = -1;
    private static int highlightedSlot = -1;
    private static long highlightExpiresAt;

    private PcOrganizerPcNavigation() {
    }

    public static void openBoxAndHighlight(PCGUI pcgui, int box, int slot, UUID pokemonId) {
        // Box and slot are one-based, and zero or negative values do nothing.
        if (pcgui == null || box <= 0 || slot <= 0) {
            return;
        }

        // The screen is set first: setting it runs init, which builds a new storage widget on the
        // box the PC was opened on, so the box and preview are applied to that new widget.
        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            minecraft.method_1507(pcgui);
        }

        // Box and slot are one-based; the storage widget is zero-based.
        StorageWidget storage = pcgui.getStorage();
        storage.setBox(box - 1);
        storage.setupStorageSlots();
        storage.setSelectedPosition(new PCPosition(box - 1, slot - 1));

        ClientPC clientPC = pcgui.getPc();
        if (clientPC != null && pokemonId != null) {
            Pokemon pokemon = clientPC.findByUUID(pokemonId);
            if (pokemon != null) {
                pcgui.setPreviewPokemon(pokemon, false);
            }
        }

        highlightedBox = box;
        highlightedSlot = slot;
        // The highlight lasts 3.5 seconds of wall-clock time from this call.
        highlightExpiresAt = System.currentTimeMillis() + 3500L;
    }

    public static boolean shouldRenderHighlight(PCGUI pcgui) {
        return pcgui != null && highlightedBox > 0 && highlightedSlot > 0
                && System.currentTimeMillis() < highlightExpiresAt
                && pcgui.getStorage().getBox() == highlightedBox - 1;
    }

    public static void clearHighlight() {
        highlightedBox = -1;
        highlightedSlot = -1;
        highlightExpiresAt = 0L;
    }

    /**
     * Stays set after the highlight expires, until clearHighlight is called. A value of -1 means
     * none.
     */
    public static int highlightedBox() {
        return highlightedBox;
    }

    public static int highlightedSlot() {
        return highlightedSlot;
    }
}
