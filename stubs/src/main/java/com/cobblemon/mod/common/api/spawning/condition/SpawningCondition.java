// Stand-in for Cobblemon's SpawningCondition: a condition of a spawn detail: the limits it puts on where and when a
// spawn happens; every limit is null (no limit) unless a
// subclass sets it.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.IntRanges;
import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;

/**
 * Holds the limits only: Cobblemon's SpawningCondition also has a fits check that tests a spawning
 * context against them, while this stub has none, so nothing here ever rejects a spawn.
 */
public abstract class SpawningCondition<T> {
    protected List<class_2960> dimensions;
    protected IntRanges timeRange;
    protected IntRanges moonPhase;
    protected Boolean canSeeSky;
    protected Integer minLight;
    protected Integer maxLight;
    protected Integer minSkyLight;
    protected Integer maxSkyLight;
    protected Float minY;
    protected Float maxY;
    protected List<Either<class_2960, class_6862<class_3195>>> structures;
    protected List<String> markers;
    protected Boolean isRaining;
    protected Boolean isThundering;
    protected Boolean isSlimeChunk;

    public List<class_2960> getDimensions() {
        return dimensions;
    }

    public IntRanges getTimeRange() {
        return timeRange;
    }

    public IntRanges getMoonPhase() {
        return moonPhase;
    }

    public Boolean getCanSeeSky() {
        return canSeeSky;
    }

    public Integer getMinLight() {
        return minLight;
    }

    public Integer getMaxLight() {
        return maxLight;
    }

    public Integer getMinSkyLight() {
        return minSkyLight;
    }

    public Integer getMaxSkyLight() {
        return maxSkyLight;
    }

    public Float getMinY() {
        return minY;
    }

    public Float getMaxY() {
        return maxY;
    }

    public List<Either<class_2960, class_6862<class_3195>>> getStructures() {
        return structures;
    }

    public List<String> getMarkers() {
        return markers;
    }

    public Boolean isRaining() {
        return isRaining;
    }

    public Boolean isThundering() {
        return isThundering;
    }

    public Boolean isSlimeChunk() {
        return isSlimeChunk;
    }
}

