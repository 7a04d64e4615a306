// Stand-in for Cobblemon's RecoilRequirement: recoil damage taken (tracked evolution progress).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class RecoilRequirement implements Requirement {
    private final int amount;

    public RecoilRequirement(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws here; Cobblemon's version evaluates tracked progress.
        throw new UnsupportedOperationException("The stand-in tracks no evolution progress");
    }
}
