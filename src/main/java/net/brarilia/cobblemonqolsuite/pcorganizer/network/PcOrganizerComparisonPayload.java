/*
 * Requests a comparison of two Pokémon given by UUID, registered as
 * cobblemon_qol_suite:pc_organizer_comparison and encoded with the SMALL_ACTION_CHARS codec
 * setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerComparisonPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerComparisonPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_comparison")
    );

    public static final class_9139<class_9129, PcOrganizerComparisonPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerComparisonPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * Both ids start null, and nothing in this class checks that they are set or that they differ.
     */
    public UUID leftPokemonId;
    public UUID rightPokemonId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
