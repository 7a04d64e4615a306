// Stand-in for Cobblemon's StatCompareRequirement: one stat (by Showdown id) is higher than another.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class StatCompareRequirement implements Requirement {
    private final String highStat;
    private final String lowStat;

    public StatCompareRequirement(String highStat, String lowStat) {
        this.highStat = highStat;
        this.lowStat = lowStat;
    }

    public String getHighStat() {
        return highStat;
    }

    public String getLowStat() {
        return lowStat;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return stat(pokemon, highStat) > stat(pokemon, lowStat);
    }

    static int stat(Pokemon pokemon, String showdownId) {
        for (Stats stat : Stats.values()) {
            if (stat.getShowdownId().equals(showdownId)) {
                return pokemon.getStat(stat);
            }
        }
        throw new IllegalArgumentException("Unknown stat " + showdownId);
    }
}
