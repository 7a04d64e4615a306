/*
 * Returns two detail records for a comparison plus an optional feedback translation key,
 * registered as cobblemon_qol_suite:pc_organizer_comparison_response and encoded with the
 * STATE_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerComparisonResponsePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerComparisonResponsePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_comparison_response")
    );

    public static final class_9139<class_9129, PcOrganizerComparisonResponsePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerComparisonResponsePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

    /**
     * Both sides default to empty PcOrganizerPokemonDetails objects, so neither field starts null.
     */
    public PcOrganizerPokemonDetails left = new PcOrganizerPokemonDetails();
    public PcOrganizerPokemonDetails right = new PcOrganizerPokemonDetails();
    /**
     * Stays empty unless assigned, because neither constructor sets it.
     */
    public String feedbackTranslationKey = "";

    public PcOrganizerComparisonResponsePayload() {
    }

    /**
     * Replaces a null side with a fresh empty details object, so passing (details, null) still
     * yields a non-null right field.
     */
    public PcOrganizerComparisonResponsePayload(PcOrganizerPokemonDetails left, PcOrganizerPokemonDetails right) {
        this.left = left == null ? new PcOrganizerPokemonDetails() : left;
        this.right = right == null ? new PcOrganizerPokemonDetails() : right;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
