// Stand-in for Cobblemon's MoveSetRequirement: the Pokémon knows the move.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class MoveSetRequirement implements Requirement {
    private final MoveTemplate move;

    public MoveSetRequirement(MoveTemplate move) {
        this.move = move;
    }

    public MoveTemplate getMove() {
        return move;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getMoveSet().getMoves().stream().anyMatch(known -> known.getName().equals(move.getName()));
    }
}
