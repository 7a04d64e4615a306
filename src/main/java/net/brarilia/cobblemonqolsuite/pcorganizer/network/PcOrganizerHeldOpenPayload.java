/*
 * Carries a single open flag, registered as cobblemon_qol_suite:pc_organizer_held_open and encoded
 * with the SMALL_ACTION_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerHeldOpenPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerHeldOpenPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_held_open")
    );

    public static final class_9139<class_9129, PcOrganizerHeldOpenPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerHeldOpenPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * Defaults to true, so a payload created without setting the flag sends open, and false must
     * be set explicitly.
     */
    public boolean open = true;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
