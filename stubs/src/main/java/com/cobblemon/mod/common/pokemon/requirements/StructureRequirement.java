// Stand-in for Cobblemon's StructureRequirement: the Pokémon's entity stands in a structure.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public class StructureRequirement implements EntityQueryRequirement {
    public StructureRequirement() {
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        // Always throws here; Cobblemon's version checks the entity's location.
        throw new UnsupportedOperationException("The stand-in world has no structures");
    }
}
