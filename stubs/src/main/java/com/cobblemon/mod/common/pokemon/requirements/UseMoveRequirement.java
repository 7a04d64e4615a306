// Stand-in for Cobblemon's UseMoveRequirement: the Pokémon has used the move the given number of times (tracked evolution progress).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class UseMoveRequirement implements Requirement {
    private final MoveTemplate move;
    private final int amount;

    public UseMoveRequirement(MoveTemplate move, int amount) {
        this.move = move;
        this.amount = amount;
    }

    public MoveTemplate getMove() {
        return move;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws in this stub, where Cobblemon's version evaluates tracked move-use
        // progress.
        throw new UnsupportedOperationException("The stand-in tracks no evolution progress");
    }
}
