// Stand-in for Cobblemon's Requirement: a condition a Pokémon must meet (e.g. to evolve).
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface Requirement {
    boolean check(Pokemon pokemon);
}
