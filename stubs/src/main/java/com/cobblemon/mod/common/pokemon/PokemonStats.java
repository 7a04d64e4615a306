// Stand-in for Cobblemon's PokemonStats: a Pokémon's per-stat values (IVs or EVs); unset stats read as null from
// get and as the default from getOrDefault. Values are clamped to the stat kind's range.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PokemonStats {
    private final Map<Stat, Integer> values = new LinkedHashMap<>();

    protected abstract int maxValue();

    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public int getOrDefault(Stat stat) {
        return values.getOrDefault(stat, 0);
    }

    void copyFrom(PokemonStats other) {
        values.clear();
        values.putAll(other.values);
    }

    public void set(Stat stat, int value) {
        values.put(stat, Math.max(0, Math.min(maxValue(), value)));
    }
}
