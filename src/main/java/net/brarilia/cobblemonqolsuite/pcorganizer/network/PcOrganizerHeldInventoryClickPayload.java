/*
 * Reports a click on an inventory slot with a button value, tagged with sessionId and
 * expectedVersion. It is registered as cobblemon_qol_suite:pc_organizer_held_inventory_click and
 * encoded with the SMALL_ACTION_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerHeldInventoryClickPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerHeldInventoryClickPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_held_inventory_click")
    );

    public static final class_9139<class_9129, PcOrganizerHeldInventoryClickPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerHeldInventoryClickPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    public UUID sessionId;
    /**
     * The int fields default to 0 and sessionId to null when unset, and this class does no
     * matching against any current version.
     */
    public int expectedVersion;
    public int inventorySlot;
    public int button;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
