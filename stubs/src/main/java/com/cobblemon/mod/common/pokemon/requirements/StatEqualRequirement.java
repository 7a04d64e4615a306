// Stand-in for Cobblemon's StatEqualRequirement: two stats (by Showdown id) are equal.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class StatEqualRequirement implements Requirement {
    private final String statOne;
    private final String statTwo;

    public StatEqualRequirement(String statOne, String statTwo) {
        this.statOne = statOne;
        this.statTwo = statTwo;
    }

    public String getStatOne() {
        return statOne;
    }

    public String getStatTwo() {
        return statTwo;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return StatCompareRequirement.stat(pokemon, statOne) == StatCompareRequirement.stat(pokemon, statTwo);
    }
}
