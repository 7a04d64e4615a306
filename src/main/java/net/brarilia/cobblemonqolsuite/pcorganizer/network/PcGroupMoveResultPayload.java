/*
 * Carries the outcome of a group move, tied to its request by requestId and registered as
 * cobblemon_qol_suite:pc_group_move_result. It uses the same SEARCH_CHARS codec setting as the
 * request payload.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupMoveStatus;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcGroupMoveResultPayload implements class_8710 {

    public static final class_8710.class_9154<PcGroupMoveResultPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_group_move_result")
    );

    public static final class_9139<class_9129, PcGroupMoveResultPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcGroupMoveResultPayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    public UUID requestId;
    public boolean success;
    /**
     * Starts as INTERNAL_ERROR, so a result whose status is never assigned reports an error
     * instead of null.
     */
    public PcGroupMoveStatus status = PcGroupMoveStatus.INTERNAL_ERROR;
    public int movedPokemonCount;
    public int occupiedDestinations;

    /**
     * Builds a result with only the id and status set, while success stays false and both counts
     * stay 0. For example, of(id, null) yields status INTERNAL_ERROR, success false and
     * movedPokemonCount 0.
     */
    public static PcGroupMoveResultPayload of(UUID requestId, PcGroupMoveStatus status) {
        PcGroupMoveResultPayload result = new PcGroupMoveResultPayload();
        result.requestId = requestId;
        result.status = status == null ? PcGroupMoveStatus.INTERNAL_ERROR : status;
        return result;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
