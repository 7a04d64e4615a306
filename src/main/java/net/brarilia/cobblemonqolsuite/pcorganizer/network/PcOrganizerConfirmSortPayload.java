/*
 * Confirms the sort preview named by previewId, registered as
 * cobblemon_qol_suite:pc_organizer_confirm_sort and encoded with the SMALL_ACTION_CHARS codec
 * setting. It matches the cancel-sort payload field for field, and only the type id tells the two
 * apart.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerConfirmSortPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerConfirmSortPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_confirm_sort")
    );

    public static final class_9139<class_9129, PcOrganizerConfirmSortPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerConfirmSortPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    public UUID previewId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
