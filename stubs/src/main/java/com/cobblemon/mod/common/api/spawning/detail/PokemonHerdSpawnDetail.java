// Stand-in for Cobblemon's PokemonHerdSpawnDetail: spawns a herd of up to maxHerdSize Pokémon picked by weight from
// the herdable members, in the herd's level range unless a member sets its own.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

import net.minecraft.class_2960;

/**
 * Holds the herd settings only: Cobblemon's class builds and spawns the herd, while this stub has
 * no spawn step, so nothing here picks members by weight or applies maxTimes, maxHerdSize or
 * minDistanceBetweenSpawns.
 */
public class PokemonHerdSpawnDetail extends SpawnDetail {
    private final List<Herdable> herdablePokemon = new ArrayList<>();
    private final IntRange levelRange;
    private final int maxHerdSize;
    private final float minDistanceBetweenSpawns;

    public PokemonHerdSpawnDetail(String id, SpawnBucket bucket, SpawnablePositionType spawnablePositionType,
                                  IntRange levelRange, int maxHerdSize, float minDistanceBetweenSpawns) {
        super(id, bucket, spawnablePositionType);
        this.levelRange = levelRange;
        this.maxHerdSize = maxHerdSize;
        this.minDistanceBetweenSpawns = minDistanceBetweenSpawns;
    }

    public List<Herdable> getHerdablePokemon() {
        return herdablePokemon;
    }

    public IntRange getLevelRange() {
        return levelRange;
    }

    public int getMaxHerdSize() {
        return maxHerdSize;
    }

    public float getMinDistanceBetweenSpawns() {
        return minDistanceBetweenSpawns;
    }

    /** One member kind of a herd; ranges are null when unset. */
    public static class Herdable {
        private final PokemonProperties pokemon;
        private final class_2960 heldItem;
        private final IntRange levelRange;
        private final IntRange levelRangeOffset;
        private final IntRange herdLevelRange;
        private final float weight;
        private final int maxTimes;
        private final boolean leader;
        private final boolean follower;

        public Herdable(PokemonProperties pokemon, class_2960 heldItem, IntRange levelRange, IntRange levelRangeOffset,
                        IntRange herdLevelRange, float weight, int maxTimes, boolean leader, boolean follower) {
            this.pokemon = pokemon;
            this.heldItem = heldItem;
            this.levelRange = levelRange;
            this.levelRangeOffset = levelRangeOffset;
            this.herdLevelRange = herdLevelRange;
            this.weight = weight;
            this.maxTimes = maxTimes;
            this.leader = leader;
            this.follower = follower;
        }

        public PokemonProperties getPokemon() {
            return pokemon;
        }

        public class_2960 getHeldItem() {
            return heldItem;
        }

        public IntRange getLevelRange() {
            return levelRange;
        }

        public IntRange getLevelRangeOffset() {
            return levelRangeOffset;
        }

        public IntRange getHerdLevelRange() {
            return herdLevelRange;
        }

        public float getWeight() {
            return weight;
        }

        public int getMaxTimes() {
            return maxTimes;
        }

        public boolean isLeader() {
            return leader;
        }

        public boolean isFollower() {
            return follower;
        }
    }
}
