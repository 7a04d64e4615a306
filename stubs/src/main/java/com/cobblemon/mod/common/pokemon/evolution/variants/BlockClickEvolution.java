// Stand-in for Cobblemon's BlockClickEvolution: evolves when the Pokémon is used on a block that fits the condition.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2248;

/**
 * Only result and requirements; Cobblemon's also has an id, flags and learnable moves.
 */
public class BlockClickEvolution implements Evolution {
    private final PokemonProperties result;
    private final RegistryLikeCondition<class_2248> requiredContext;
    private final Set<Requirement> requirements = new LinkedHashSet<>();

    public BlockClickEvolution(PokemonProperties result, RegistryLikeCondition<class_2248> requiredContext) {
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

    public RegistryLikeCondition<class_2248> getRequiredContext() {
        return requiredContext;
    }
}
