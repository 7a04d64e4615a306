// Stand-in for Cobblemon's IntRanges: a list of inclusive int ranges (times of day, moon phases).
package com.cobblemon.mod.common.api.spawning;

import java.util.List;

import kotlin.ranges.IntRange;

public class IntRanges {
    private final List<IntRange> ranges;

    public IntRanges(List<IntRange> ranges) {
        this.ranges = ranges;
    }

    public List<IntRange> getRanges() {
        return ranges;
    }

    public boolean contains(int value) {
        return ranges.stream().anyMatch(range -> range.contains(value));
    }
}
