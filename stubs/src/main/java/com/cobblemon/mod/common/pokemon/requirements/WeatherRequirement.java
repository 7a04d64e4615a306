// Stand-in for Cobblemon's WeatherRequirement: rain and thunder flags (null: either).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public class WeatherRequirement implements EntityQueryRequirement {
    private final Boolean isRaining;
    private final Boolean isThundering;

    public WeatherRequirement(Boolean isRaining, Boolean isThundering) {
        this.isRaining = isRaining;
        this.isThundering = isThundering;
    }

    public Boolean isRaining() {
        return isRaining;
    }

    public Boolean isThundering() {
        return isThundering;
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        // Always throws here; Cobblemon's version reads the world's rain and thunder state.
        throw new UnsupportedOperationException("The stand-in world has no weather");
    }
}
