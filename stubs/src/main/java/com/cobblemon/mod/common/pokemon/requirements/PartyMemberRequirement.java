// Stand-in for Cobblemon's PartyMemberRequirement: the owner's party does (or does not) hold a Pokémon matching the target.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PartyMemberRequirement implements Requirement {
    private final PokemonProperties target;
    private final boolean contains;

    public PartyMemberRequirement(PokemonProperties target, boolean contains) {
        this.target = target;
        this.contains = contains;
    }

    public PokemonProperties getTarget() {
        return target;
    }

    public boolean getContains() {
        return contains;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws in this stub, where Cobblemon's version evaluates the party condition.
        throw new UnsupportedOperationException("The stand-in reads no party here");
    }
}
