// Stand-in for Cobblemon's LevelUpEvolution: a level-up evolution: evolves on levelling up once its requirements are met.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only result and requirements; Cobblemon's also has an id, flags and learnable moves.
 */
public class LevelUpEvolution implements Evolution {
    private final PokemonProperties result;
    private final Set<Requirement> requirements = new LinkedHashSet<>();

    public LevelUpEvolution(PokemonProperties result) {
        this.result = result;
    }

    @Override
    public PokemonProperties getResult() {
        return result;
    }

    @Override
    public Set<Requirement> getRequirements() {
        return requirements;
    }
}
