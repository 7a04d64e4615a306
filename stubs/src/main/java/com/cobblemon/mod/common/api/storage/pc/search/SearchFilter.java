// Stand-in for Cobblemon's PC search filter: one condition a Pokémon must meet to stay shown in the PC.
package com.cobblemon.mod.common.api.storage.pc.search;

import com.cobblemon.mod.common.pokemon.Pokemon;

@FunctionalInterface
public interface SearchFilter {
    boolean passes(Pokemon pokemon);
}
