/*
 * Carries a baseName for profile creation, registered as
 * cobblemon_qol_suite:pc_organizer_create_profile and encoded with the SEARCH_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerCreateProfilePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerCreateProfilePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_create_profile")
    );

    public static final class_9139<class_9129, PcOrganizerCreateProfilePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerCreateProfilePayload.class, PcOrganizerPayloadJson.SEARCH_CHARS);

    /**
     * Defaults to an empty string rather than null, so a payload sent without a name still holds a
     * non-null value.
     */
    public String baseName = "";

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
