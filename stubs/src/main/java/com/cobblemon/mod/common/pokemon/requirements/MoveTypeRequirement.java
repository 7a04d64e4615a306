// Stand-in for Cobblemon's MoveTypeRequirement: the Pokémon knows a move of the type.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class MoveTypeRequirement implements Requirement {
    private final ElementalType type;

    public MoveTypeRequirement(ElementalType type) {
        this.type = type;
    }

    public ElementalType getType() {
        return type;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws here; Cobblemon checks the types of known moves.
        throw new UnsupportedOperationException("The stand-in moves carry no type");
    }
}
