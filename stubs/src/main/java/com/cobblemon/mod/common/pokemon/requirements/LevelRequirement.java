// Stand-in for Cobblemon's LevelRequirement: the Pokémon's level lies within min..max (1 and Integer.MAX_VALUE when unbounded).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class LevelRequirement implements Requirement {
    private final int minLevel;
    private final int maxLevel;

    public LevelRequirement(int minLevel, int maxLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getLevel() >= minLevel && pokemon.getLevel() <= maxLevel;
    }
}
