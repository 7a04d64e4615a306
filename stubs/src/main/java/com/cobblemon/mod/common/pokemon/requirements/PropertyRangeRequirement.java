// Stand-in for Cobblemon's PropertyRangeRequirement: a numeric species feature lies within a range.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import kotlin.ranges.IntRange;

public class PropertyRangeRequirement implements Requirement {
    private final String feature;
    private final IntRange range;

    public PropertyRangeRequirement(String feature, IntRange range) {
        this.feature = feature;
        this.range = range;
    }

    public String getFeature() {
        return feature;
    }

    public IntRange getRange() {
        return range;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        // Always throws in this stub, where Cobblemon's version evaluates the range.
        throw new UnsupportedOperationException("The stand-in has no numeric species features");
    }
}
