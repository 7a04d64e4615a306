// Stand-in for Cobblemon's PokemonStore: something that holds Pokémon at positions of type T.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public abstract class PokemonStore<T extends StorePosition> {
    public abstract Pokemon get(T position);

    public abstract boolean remove(Pokemon pokemon);
}
