// Stand-in for Cobblemon's IVs: individual values, 0..31 each.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
    public static final int MAX_VALUE = 31;

    @Override
    protected int maxValue() {
        return MAX_VALUE;
    }
}
