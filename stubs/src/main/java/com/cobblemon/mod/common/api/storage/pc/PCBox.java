// Stand-in for Cobblemon's PCBox: the 30 slots of one PC box (null = empty).
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class PCBox {
    public static final int POKEMON_PER_BOX = 30;

    final Pokemon[] pokemon = new Pokemon[POKEMON_PER_BOX];

    public Pokemon get(int slot) {
        return pokemon[slot];
    }
}
