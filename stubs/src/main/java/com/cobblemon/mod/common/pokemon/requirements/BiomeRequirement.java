// Stand-in for Cobblemon's BiomeRequirement: the Pokémon's entity stands in the biome with this id.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class BiomeRequirement implements EntityQueryRequirement {
    private final class_2960 biome;

    public BiomeRequirement(class_2960 biome) {
        this.biome = biome;
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        return queriedEntity.method_37908().method_23753(queriedEntity.method_24515()).method_40230()
                .map(key -> key.method_29177().equals(biome)).orElse(false);
    }
}
