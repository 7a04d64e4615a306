// Stand-in for Cobblemon's SpawningCondition: a condition of a spawn detail: the limits it puts on where and when a
// spawn happens; every limit is null (no limit) until set.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.IntRanges;
import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;

public abstract class SpawningCondition<T> {
    private List<class_2960> dimensions;
    private IntRanges timeRange;
    private IntRanges moonPhase;
    private Boolean canSeeSky;
    private Integer minLight;
    private Integer maxLight;
    private Integer minSkyLight;
    private Integer maxSkyLight;
    private Float minY;
    private Float maxY;
    private List<Either<class_2960, class_6862<class_3195>>> structures;
    private List<String> markers;
    private Boolean isRaining;
    private Boolean isThundering;
    private Boolean isSlimeChunk;

    public List<class_2960> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<class_2960> dimensions) {
        this.dimensions = dimensions;
    }

    public IntRanges getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(IntRanges timeRange) {
        this.timeRange = timeRange;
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

    public void setMinLight(Integer minLight) {
        this.minLight = minLight;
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

    public void setStructures(List<Either<class_2960, class_6862<class_3195>>> structures) {
        this.structures = structures;
    }

    public List<String> getMarkers() {
        return markers;
    }

    public Boolean isRaining() {
        return isRaining;
    }

    public void setIsRaining(Boolean isRaining) {
        this.isRaining = isRaining;
    }

    public Boolean isThundering() {
        return isThundering;
    }

    public Boolean isSlimeChunk() {
        return isSlimeChunk;
    }
}

