// Stand-in for Cobblemon's PokemonSpawnDetail: spawns one Pokémon described by properties, in a level range (null:
// from the properties), maybe holding an item.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

/**
 * Holds the data only: unlike Cobblemon's class, this stub spawns nothing and never rolls the held
 * items.
 */
public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;
    private final IntRange levelRange;
    private final List<PossibleHeldItem> heldItems = new ArrayList<>();

    public PokemonSpawnDetail(String id, SpawnBucket bucket, SpawnablePositionType spawnablePositionType,
                              PokemonProperties pokemon, IntRange levelRange) {
        super(id, bucket, spawnablePositionType);
        this.pokemon = pokemon;
        this.levelRange = levelRange;
    }

    public PokemonProperties getPokemon() {
        return pokemon;
    }

    public IntRange getLevelRange() {
        return levelRange;
    }

    public List<PossibleHeldItem> getHeldItems() {
        return heldItems;
    }
}
