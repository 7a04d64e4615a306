// Stand-in for Cobblemon's AnyRequirement: any one of the possibilities is met.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

public class AnyRequirement implements Requirement {
    private final List<Requirement> possibilities;

    public AnyRequirement(List<Requirement> possibilities) {
        this.possibilities = possibilities;
    }

    public List<Requirement> getPossibilities() {
        return possibilities;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return possibilities.stream().anyMatch(possibility -> possibility.check(pokemon));
    }
}
