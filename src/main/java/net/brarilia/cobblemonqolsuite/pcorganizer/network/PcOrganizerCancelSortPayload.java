/*
 * Identifies the sort preview to cancel by previewId, registered as
 * cobblemon_qol_suite:pc_organizer_cancel_sort and encoded with the SMALL_ACTION_CHARS codec
 * setting. It has the same shape as the confirm-sort payload and differs only in its type id.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerCancelSortPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerCancelSortPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_cancel_sort")
    );

    public static final class_9139<class_9129, PcOrganizerCancelSortPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerCancelSortPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    public UUID previewId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
