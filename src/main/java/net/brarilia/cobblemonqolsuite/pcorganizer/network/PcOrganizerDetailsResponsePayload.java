/*
 * Carries one PcOrganizerPokemonDetails record, registered as
 * cobblemon_qol_suite:pc_organizer_details_response and encoded with the STATE_CHARS codec setting
 * that the comparison response also uses.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerDetailsResponsePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerDetailsResponsePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_details_response")
    );

    public static final class_9139<class_9129, PcOrganizerDetailsResponsePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerDetailsResponsePayload.class, PcOrganizerPayloadJson.STATE_CHARS);

    public PcOrganizerPokemonDetails details = new PcOrganizerPokemonDetails();

    public PcOrganizerDetailsResponsePayload() {
    }

    /**
     * Stores details as passed. Unlike the comparison response constructor, it does not replace
     * null with an empty record, so a null argument leaves the field null.
     */
    public PcOrganizerDetailsResponsePayload(PcOrganizerPokemonDetails details) {
        this.details = details;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
