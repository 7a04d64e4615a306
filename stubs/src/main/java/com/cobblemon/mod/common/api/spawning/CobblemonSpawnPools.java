// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, empty until whoever runs the game adds details.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();

    private final SpawnPool worldSpawnPool = new SpawnPool("world");

    private CobblemonSpawnPools() {
    }

    public SpawnPool getWORLD_SPAWN_POOL() {
        return worldSpawnPool;
    }
}
