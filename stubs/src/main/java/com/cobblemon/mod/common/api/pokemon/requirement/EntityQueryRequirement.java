// Stand-in for Cobblemon's EntityQueryRequirement: a requirement read off the Pokémon's loaded entity.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public interface EntityQueryRequirement extends Requirement {
    @Override
    default boolean check(Pokemon pokemon) {
        class_1309 entity = pokemon.getEntity();
        return entity != null && check(pokemon, entity);
    }

    boolean check(Pokemon pokemon, class_1309 queriedEntity);
}
