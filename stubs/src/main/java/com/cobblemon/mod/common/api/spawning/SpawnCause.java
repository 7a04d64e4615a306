// Stand-in for Cobblemon's SpawnCause: why a spawn happened, with the bucket the spawner chose it from.
package com.cobblemon.mod.common.api.spawning;

public class SpawnCause {
    private final SpawnBucket bucket;

    public SpawnCause(SpawnBucket bucket) {
        this.bucket = bucket;
    }

    public SpawnBucket getBucket() {
        return bucket;
    }
}
