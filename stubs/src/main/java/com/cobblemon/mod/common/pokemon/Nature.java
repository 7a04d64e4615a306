// Stand-in for Cobblemon's Nature: its id, the lang key of its name and the stats it raises and lowers by 10%
// (none for a neutral nature).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import net.minecraft.class_2960;

public class Nature {
    private final class_2960 name;
    private final String displayName;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    public Nature(class_2960 name, String displayName) {
        this(name, displayName, null, null);
    }

    public Nature(class_2960 name, String displayName, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.displayName = displayName;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    public Stat getIncreasedStat() {
        return increasedStat;
    }

    public Stat getDecreasedStat() {
        return decreasedStat;
    }

    public class_2960 getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
