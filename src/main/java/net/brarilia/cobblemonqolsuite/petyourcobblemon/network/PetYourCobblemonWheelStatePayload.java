/*
 * Server-to-client report of a Pokémon's remaining pet cooldown, which the client stores as an
 * expiry time. `TYPE` names the packet `cobblemon_qol_suite:pet_your_cobblemon_wheel_state`.
 * `STREAM_CODEC` writes the UUID and then the milliseconds, and reads them back in the same order
 * through the constructor.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PetYourCobblemonWheelStatePayload implements class_8710 {

    public static final class_9154<PetYourCobblemonWheelStatePayload> TYPE = new class_9154(class_2960.method_60655(
            "cobblemon_qol_suite",
            "pet_your_cobblemon_wheel_state"
    ));

    /**
     * Field order is part of the wire format: UUID first, then the long; swapping either side
     * would misread the stream.
     */
    public static final class_9139<class_9129, PetYourCobblemonWheelStatePayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buffer, payload) -> {
                        buffer.method_10797(payload.pokemonEntityId);
                        buffer.method_10791(payload.remainingCooldownMillis);
                    },
                    buffer -> new PetYourCobblemonWheelStatePayload(buffer.method_10790(), buffer.method_10792())
            );

    public final UUID pokemonEntityId;
    public final long remainingCooldownMillis;

    public PetYourCobblemonWheelStatePayload(UUID pokemonEntityId, long remainingCooldownMillis) {
        this.pokemonEntityId = pokemonEntityId;
        // Negatives become zero, which the client treats as "no cooldown"; for example, -50 is
        // stored as 0 and clears the entry. Decoded packets also pass through here, so the clamp
        // holds on both ends.
        this.remainingCooldownMillis = Math.max(0L, remainingCooldownMillis);
    }

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
