// Stand-in for Cobblemon's ShowdownSide: the side part of a Showdown action request, listing its Pokémon.
package com.cobblemon.mod.common.battles;

import java.util.ArrayList;
import java.util.List;

public class ShowdownSide {
    private final List<ShowdownPokemon> pokemon = new ArrayList<>();

    public List<ShowdownPokemon> getPokemon() {
        return pokemon;
    }
}
