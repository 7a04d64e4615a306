// Stand-in for Cobblemon's DefeatRequirement: defeats of Pokémon matching the target (tracked evolution progress).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class DefeatRequirement implements Requirement {
    private final PokemonProperties target;
    private final int amount;

    public DefeatRequirement(PokemonProperties target, int amount) {
        this.target = target;
        this.amount = amount;
    }

    public PokemonProperties getTarget() {
        return target;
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
