// Stand-in for Cobblemon's TimeRangeRequirement: the time of day (ticks 0-23999) lies in one of the ranges.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.api.spawning.IntRanges;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public class TimeRangeRequirement implements EntityQueryRequirement {
    private final IntRanges range;

    public TimeRangeRequirement(IntRanges range) {
        this.range = range;
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        return range.contains((int) (queriedEntity.method_37908().method_8510() % 24000L));
    }
}
