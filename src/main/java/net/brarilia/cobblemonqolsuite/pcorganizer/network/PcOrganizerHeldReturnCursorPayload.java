/*
 * Carries only a sessionId, registered as cobblemon_qol_suite:pc_organizer_held_return_cursor and
 * encoded with the SMALL_ACTION_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerHeldReturnCursorPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerHeldReturnCursorPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_held_return_cursor")
    );

    public static final class_9139<class_9129, PcOrganizerHeldReturnCursorPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerHeldReturnCursorPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * Null until set. Unlike the click and action payloads, no expectedVersion travels with it.
     */
    public UUID sessionId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
