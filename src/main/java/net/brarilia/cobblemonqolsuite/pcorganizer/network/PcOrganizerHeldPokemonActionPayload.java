/*
 * Names a Pokémon by box, slot and pokemonId, plus a held-item action, tagged with sessionId and
 * expectedVersion. It is registered as cobblemon_qol_suite:pc_organizer_held_pokemon_action and
 * encoded with the SMALL_ACTION_CHARS codec setting.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemAction;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PcOrganizerHeldPokemonActionPayload implements class_8710 {

    public static final class_8710.class_9154<PcOrganizerHeldPokemonActionPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_qol_suite", "pc_organizer_held_pokemon_action")
    );

    public static final class_9139<class_9129, PcOrganizerHeldPokemonActionPayload> STREAM_CODEC =
            PcOrganizerPayloadJson.codec(PcOrganizerHeldPokemonActionPayload.class, PcOrganizerPayloadJson.SMALL_ACTION_CHARS);

    public UUID sessionId;
    public int expectedVersion;
    public int box;
    public int slot;
    public UUID pokemonId;
    /**
     * Defaults to USE_CURSOR_ON_POKEMON, so a payload whose action is never set still carries that
     * action rather than null.
     */
    public PcOrganizerHeldItemAction action = PcOrganizerHeldItemAction.USE_CURSOR_ON_POKEMON;

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
