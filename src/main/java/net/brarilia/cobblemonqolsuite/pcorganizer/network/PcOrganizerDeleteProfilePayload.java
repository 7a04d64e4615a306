/*
 * Names a profile to delete by UUID together with a confirmed flag, registered as
 * cobblemon_qol_suite:pc_organizer_delete_profile and encoded with the SMALL_ACTION_CHARS codec
 * setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerDeleteProfilePayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerDeleteProfilePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_delete_profile")
    );

    public static final class_9139<class_9129, PcOrganizerDeleteProfilePayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerDeleteProfilePayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    public UUID profileId;
    /**
     * As a primitive boolean it is false unless the sender sets it.
     */
    public boolean confirmed;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
