// Stand-in for Cobblemon's SpawnDetail: one entry of a spawn pool: id, bucket, place type, biomes, weight and
// percentage (negative: unset), conditions, anticonditions and labels.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * Unlike Cobblemon's SpawnDetail, this stub has no step that checks its conditions and
 * anticonditions against a context and no spawn step; it only holds the entry's data.
 */
public abstract class SpawnDetail {
    private final String id;
    private final SpawnBucket bucket;
    private final SpawnablePositionType spawnablePositionType;
    private final Set<class_2960> validBiomes = new LinkedHashSet<>();
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private final List<SpawningCondition<?>> anticonditions = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    protected float weight = -1F;
    protected float percentage = -1F;

    protected SpawnDetail(String id, SpawnBucket bucket, SpawnablePositionType spawnablePositionType) {
        this.id = id;
        this.bucket = bucket;
        this.spawnablePositionType = spawnablePositionType;
    }

    public String getId() {
        return id;
    }

    public SpawnBucket getBucket() {
        return bucket;
    }

    public SpawnablePositionType getSpawnablePositionType() {
        return spawnablePositionType;
    }

    public Set<class_2960> getValidBiomes() {
        return validBiomes;
    }

    public List<SpawningCondition<?>> getConditions() {
        return conditions;
    }

    public List<SpawningCondition<?>> getAnticonditions() {
        return anticonditions;
    }

    public List<String> getLabels() {
        return labels;
    }

    public float getWeight() {
        return weight;
    }

    public float getPercentage() {
        return percentage;
    }
}
