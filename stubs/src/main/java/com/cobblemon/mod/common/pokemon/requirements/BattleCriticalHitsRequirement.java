// Stand-in for Cobblemon's BattleCriticalHitsRequirement: critical hits landed in one battle (tracked evolution progress).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattleCriticalHitsRequirement implements Requirement {
    private final int amount;

    public BattleCriticalHitsRequirement(int amount) {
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
