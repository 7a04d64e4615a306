// Stand-in for Cobblemon's BlocksTraveledRequirement: blocks walked beside the owner (tracked evolution progress).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BlocksTraveledRequirement implements Requirement {
    private final int amount;

    public BlocksTraveledRequirement(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws here; Cobblemon compares tracked progress with the amount.
        throw new UnsupportedOperationException("The stand-in tracks no evolution progress");
    }
}
