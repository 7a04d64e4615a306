// Stand-in for Cobblemon's EVs: effort values, 0..252 each.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;

    @Override
    protected int maxValue() {
        return MAX_STAT_VALUE;
    }
}
