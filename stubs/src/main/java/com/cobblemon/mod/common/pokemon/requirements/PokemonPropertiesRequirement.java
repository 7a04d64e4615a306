// Stand-in for Cobblemon's PokemonPropertiesRequirement: the Pokémon matches the target properties.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonPropertiesRequirement implements Requirement {
    private final PokemonProperties target;

    public PokemonPropertiesRequirement(PokemonProperties target) {
        this.target = target;
    }

    public PokemonProperties getTarget() {
        return target;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return target.matches(pokemon);
    }
}
