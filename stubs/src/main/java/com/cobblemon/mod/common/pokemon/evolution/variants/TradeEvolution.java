// Stand-in for Cobblemon's TradeEvolution: evolves on being traded for a Pokémon that matches the properties.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only result and requirements; Cobblemon's also has an id, flags and learnable moves.
 */
public class TradeEvolution implements Evolution {
    private final PokemonProperties result;
    private final PokemonProperties requiredContext;
    private final Set<Requirement> requirements = new LinkedHashSet<>();

    public TradeEvolution(PokemonProperties result, PokemonProperties requiredContext) {
        this.result = result;
        this.requiredContext = requiredContext;
    }

    @Override
    public PokemonProperties getResult() {
        return result;
    }

    @Override
    public Set<Requirement> getRequirements() {
        return requirements;
    }

    public PokemonProperties getRequiredContext() {
        return requiredContext;
    }
}
