// Stand-in for OS Cobblemon Library's PokemonTypes: type checks on a Pokémon.
package com.ourstory.oscobblemon.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PokemonTypes {
    private PokemonTypes() {
    }

    /** Whether the Pokémon's form has that type; a null type throws, as the library's does. */
    public static boolean hasType(Pokemon pokemon, ElementalType type) {
        String name = type.getName();
        for (ElementalType own : pokemon.getTypes()) {
            if (own.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
