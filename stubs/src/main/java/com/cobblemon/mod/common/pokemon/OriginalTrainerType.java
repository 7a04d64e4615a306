// Stand-in for Cobblemon's OriginalTrainerType: who, if anyone, first owned the Pokémon.
package com.cobblemon.mod.common.pokemon;

public enum OriginalTrainerType {
    NONE,
    PLAYER,
    NPC
}
