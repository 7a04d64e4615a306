// Stand-in for Cobblemon's PokemonSideDelegate: the client- or server-side half of a Pokémon entity.
package com.cobblemon.mod.common.entity.pokemon;

public interface PokemonSideDelegate {
}
