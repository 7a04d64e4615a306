// Stand-in for Cobblemon's BattlePokemon: a Pokémon as it takes part in a battle, tied to its actor.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final BattleActor actor;

    public BattlePokemon(Pokemon originalPokemon, BattleActor actor) {
        this.originalPokemon = originalPokemon;
        this.actor = actor;
    }

    public Pokemon getOriginalPokemon() {
        return originalPokemon;
    }

    /** Cobblemon battles a copy for some battles; this stand-in battles the original. */
    public Pokemon getEffectedPokemon() {
        return originalPokemon;
    }

    public BattleActor getActor() {
        return actor;
    }
}
