// Stand-in for Cobblemon's MoonPhaseRequirement: the current moon phase (the day number modulo 8, full moon first).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

public class MoonPhaseRequirement implements EntityQueryRequirement {
    private final MoonPhase moonPhase;

    public MoonPhaseRequirement(MoonPhase moonPhase) {
        this.moonPhase = moonPhase;
    }

    public MoonPhase getMoonPhase() {
        return moonPhase;
    }

    @Override
    public boolean check(Pokemon pokemon, class_1309 queriedEntity) {
        return MoonPhase.values()[(int) (queriedEntity.method_37908().method_8510() / 24000L % 8L)] == moonPhase;
    }

    public enum MoonPhase {
        FULL_MOON, WANING_GIBBOUS, THIRD_QUARTER, WANING_CRESCENT, NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS
    }
}
