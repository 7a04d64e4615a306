// Stand-in for Cobblemon's RidingStyle: the ways a Pokémon can be ridden.
package com.cobblemon.mod.common.api.riding;

public enum RidingStyle {
    LAND,
    LIQUID,
    AIR
}
