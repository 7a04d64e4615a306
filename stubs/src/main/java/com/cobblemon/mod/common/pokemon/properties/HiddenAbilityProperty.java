// Stand-in for Cobblemon's HiddenAbilityProperty ("ha=true/false"): matches a Pokémon whose ability is (or is not)
// its hidden ability.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class HiddenAbilityProperty {
    private final boolean value;

    public HiddenAbilityProperty(boolean value) {
        this.value = value;
    }

    public boolean matches(Pokemon pokemon) {
        return (pokemon.getAbility() != null && pokemon.getAbility().isHidden()) == value;
    }
}
