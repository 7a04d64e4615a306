// Stand-in for Cobblemon's ItemInteractionEvolution: evolves when an item matching the predicate is used on the Pokémon.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2073;

/**
 * Only result and requirements; Cobblemon's also has an id, flags and learnable moves.
 */
public class ItemInteractionEvolution implements Evolution {
    private final PokemonProperties result;
    private final class_2073 requiredContext;
    private final Set<Requirement> requirements = new LinkedHashSet<>();

    public ItemInteractionEvolution(PokemonProperties result, class_2073 requiredContext) {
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

    public class_2073 getRequiredContext() {
        return requiredContext;
    }
}
