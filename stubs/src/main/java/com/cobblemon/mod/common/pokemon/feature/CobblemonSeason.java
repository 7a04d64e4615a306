// Stand-in for Cobblemon's CobblemonSeason: the seasons of the "season" species feature.
package com.cobblemon.mod.common.pokemon.feature;

public enum CobblemonSeason {
    SPRING, SUMMER, AUTUMN, WINTER
}
