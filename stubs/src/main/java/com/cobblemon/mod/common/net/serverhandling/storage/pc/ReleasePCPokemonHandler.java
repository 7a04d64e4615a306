// Stand-in for Cobblemon's ReleasePCPokemonHandler: the server side of a client's request to release the Pokémon at
// a PC position. The Pokémon must still be the one asked for; POKEMON_RELEASED_EVENT_PRE may refuse the release.
package com.cobblemon.mod.common.net.serverhandling.storage.pc;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.UUID;

import net.minecraft.class_3222;

public final class ReleasePCPokemonHandler {
    public static final ReleasePCPokemonHandler INSTANCE = new ReleasePCPokemonHandler();

    private ReleasePCPokemonHandler() {
    }

    public void handle(class_3222 player, PCPosition position, UUID pokemonId) {
        PCStore pc = PokemonStorage.pc(player);
        Pokemon pokemon = pc.get(position);
        if (pokemon == null || !pokemon.getUuid().equals(pokemonId)) {
            return;
        }
        ReleasePokemonEvent.Pre[] events = {new ReleasePokemonEvent.Pre(player, pokemon, pc)};
        // Removes the Pokémon without posting the post-release event that Cobblemon's handler
        // posts after the removal.
        CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.postThen(events, event -> pc.remove(pokemon));
    }
}
