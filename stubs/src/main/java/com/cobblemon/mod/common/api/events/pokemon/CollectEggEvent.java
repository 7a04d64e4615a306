// Stand-in for Cobblemon's CollectEggEvent: a player collected an egg holding this Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public record CollectEggEvent(Pokemon pokemon, class_3222 player) {
    public Pokemon getPokemon() {
        return pokemon;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
