/*
 * Describes a sort request made of a criterion, a direction, a box, a scope, an optional filter
 * and a list of locked box indices. It is registered as
 * cobblemon_qol_suite:pc_organizer_current_box_sort and encoded with the SEARCH_CHARS codec
 * setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerCurrentBoxSortPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerCurrentBoxSortPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_current_box_sort")
    );

    public static final class_9139<class_9129, PcOrganizerCurrentBoxSortPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerCurrentBoxSortPayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    /**
     * The defaults describe an ascending "name" sort with scope "current_box", boxIndex -1 until a
     * box is chosen, respectFilter false and an empty filter.
     */
    public String criterionId = "name";
    public boolean ascending = true;
    public int boxIndex = -1;
    public String scopeId = "current_box";
    public boolean respectFilter;
    public String filterQuery = "";
    public List<Integer> lockedBoxes = new ArrayList<>();

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
