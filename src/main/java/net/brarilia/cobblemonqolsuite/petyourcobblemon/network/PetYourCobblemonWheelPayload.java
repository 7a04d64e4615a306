/*
 * Client-to-server request asking to pet one Pokémon, carrying only its entity UUID. `TYPE` names
 * the packet `cobblemon_qol_suite:pet_your_cobblemon_wheel`. `STREAM_CODEC` writes the UUID and
 * then reads it back into a new payload.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PetYourCobblemonWheelPayload implements class_8710 {

    public static final class_9154<PetYourCobblemonWheelPayload> TYPE = new class_9154(class_2960.method_60655(
            "cobblemon_qol_suite",
            "pet_your_cobblemon_wheel"
    ));

    /**
     * The encoder writes only the UUID and the decoder reads only a UUID; any field added here
     * must be written and read in the same order on both sides.
     */
    public static final class_9139<class_9129, PetYourCobblemonWheelPayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buffer, payload) -> buffer.method_10797(payload.pokemonEntityId),
                    buffer -> new PetYourCobblemonWheelPayload(buffer.method_10790())
            );

    public final UUID pokemonEntityId;

    public PetYourCobblemonWheelPayload(UUID pokemonEntityId) {
        this.pokemonEntityId = pokemonEntityId;
    }

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
