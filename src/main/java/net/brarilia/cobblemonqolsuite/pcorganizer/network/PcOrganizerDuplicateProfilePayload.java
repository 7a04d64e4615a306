/*
 * Names the source profile by sourceProfileId, registered as
 * cobblemon_qol_suite:pc_organizer_duplicate_profile and encoded with the SMALL_ACTION_CHARS codec
 * setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerDuplicateProfilePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerDuplicateProfilePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_duplicate_profile")
    );

    public static final class_9139<class_9129, PcOrganizerDuplicateProfilePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerDuplicateProfilePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * This is the only field, and it is null until the sender sets it. No name travels with it,
     * unlike the baseName of the create-profile payload.
     */
    public UUID sourceProfileId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
