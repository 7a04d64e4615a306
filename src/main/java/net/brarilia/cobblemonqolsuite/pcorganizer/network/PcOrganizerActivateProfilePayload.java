/*
 * Names the profile to activate by its UUID, registered as
 * cobblemon_qol_suite:pc_organizer_activate_profile and encoded with the SMALL_ACTION_CHARS
 * setting of PcOrganizerPayloadJson.codec.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerActivateProfilePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerActivateProfilePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_activate_profile")
    );

    public static final class_9139<class_9129, PcOrganizerActivateProfilePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerActivateProfilePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * Has no default, so it is null unless the sender assigns it.
     */
    public UUID profileId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
