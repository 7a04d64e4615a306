/*
 * Wraps a PcOrganizerHeldItemState for sending, registered as
 * cobblemon_qol_suite:pc_organizer_held_state and encoded with the STATE_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemState;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerHeldStatePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerHeldStatePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_held_state")
    );

    public static final class_9139<class_9129, PcOrganizerHeldStatePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerHeldStatePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

    public PcOrganizerHeldItemState state = new PcOrganizerHeldItemState();

    public PcOrganizerHeldStatePayload() {
    }

    /**
     * Stores state as passed with no null check, so only the no-argument constructor guarantees
     * the fresh, non-null state object on the field.
     */
    public PcOrganizerHeldStatePayload(PcOrganizerHeldItemState state) {
        this.state = state;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
