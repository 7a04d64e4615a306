// Stand-in for Cobblemon's SpawningContext: where and why the spawner is spawning; here only its cause.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;

public class SpawningContext {
    private final SpawnCause cause;

    public SpawningContext(SpawnCause cause) {
        this.cause = cause;
    }

    public SpawnCause getCause() {
        return cause;
    }
}
