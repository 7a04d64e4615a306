// Stand-in for Cobblemon's Evolution: what a Pokémon evolves into and the requirements it must meet.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.Set;

public interface Evolution {
    PokemonProperties getResult();

    Set<Requirement> getRequirements();
}
