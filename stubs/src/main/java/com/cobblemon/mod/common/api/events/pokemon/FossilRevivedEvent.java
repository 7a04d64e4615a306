// Stand-in for Cobblemon's FossilRevivedEvent: a fossil machine revived this Pokémon (player may be null).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public record FossilRevivedEvent(Pokemon pokemon, class_3222 player) {
    public Pokemon getPokemon() {
        return pokemon;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
