// Stand-in for Cobblemon's WorldRequirement: the Pokémon's entity is in the dimension with this id.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class WorldRequirement implements EntityQueryRequirement {
    private final class_2960 identifier;

    public WorldRequirement(class_2960 identifier) {
        this.identifier = identifier;
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        return queriedEntity.method_37908().method_27983().method_29177().equals(identifier);
    }
}
