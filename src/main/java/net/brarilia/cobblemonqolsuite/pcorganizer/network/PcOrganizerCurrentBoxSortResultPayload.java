/*
 * Wraps a PcOrganizerCurrentBoxSortResult for sending, registered as
 * cobblemon_qol_suite:pc_organizer_current_box_sort_result and encoded with the STATE_CHARS codec
 * setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.sorting.PcOrganizerCurrentBoxSortResult;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerCurrentBoxSortResultPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerCurrentBoxSortResultPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_current_box_sort_result")
    );

    public static final class_9139<class_9129, PcOrganizerCurrentBoxSortResultPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerCurrentBoxSortResultPayload.class, PcOrganizerPayloadJson.STATE_CHARS);

    /**
     * The no-argument constructor leaves this fresh, non-null result in place.
     */
    public PcOrganizerCurrentBoxSortResult result = new PcOrganizerCurrentBoxSortResult();

    public PcOrganizerCurrentBoxSortResultPayload() {
    }

    /**
     * Stores the argument as passed with no null check, so the field is null if the caller passes
     * null.
     */
    public PcOrganizerCurrentBoxSortResultPayload(PcOrganizerCurrentBoxSortResult result) {
        this.result = result;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
