/*
 * Requests the details of one Pokémon by pokemonId, registered as
 * cobblemon_qol_suite:pc_organizer_details and encoded with the SMALL_ACTION_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerDetailsPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerDetailsPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_details")
    );

    public static final class_9139<class_9129, PcOrganizerDetailsPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerDetailsPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    /**
     * Null until set, and this class does not check it.
     */
    public UUID pokemonId;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
