// Stand-in for Cobblemon's AreaRequirement: the Pokémon's entity stands within a box.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public class AreaRequirement implements EntityQueryRequirement {
    public AreaRequirement() {
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        // Throws here; Cobblemon tests the entity's position.
        throw new UnsupportedOperationException("The stand-in reads no area here");
    }
}
