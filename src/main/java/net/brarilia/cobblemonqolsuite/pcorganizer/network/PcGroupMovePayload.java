/*
 * Describes a group move request, registered as cobblemon_qol_suite:pc_group_move and encoded by
 * the codec that PcOrganizerPayloadJson.codec builds from this class and SEARCH_CHARS. All fields
 * are public and mutable, so a caller fills them in directly on a new instance.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.multiselect.PcGroupSelectionEntry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcGroupMovePayload implements class_8710 {

    public static final class_8710.class_9154<PcGroupMovePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_group_move")
    );

    public static final class_9139<class_9129, PcGroupMovePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcGroupMovePayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    public UUID requestId;
    /**
     * The box and anchor fields start at -1, which no non-negative index equals, so an unset value
     * stays distinct from index 0.
     */
    public int sourceBox = -1;
    public int destinationBox = -1;
    public int destinationAnchor = -1;
    public List<PcGroupSelectionEntry> selection = new ArrayList<>();
    public List<Integer> targetSlots = new ArrayList<>();
    public List<Integer> expectedLockedBoxes = new ArrayList<>();

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
