// Stand-in for Cobblemon's SpawnEvent: an entity is about to spawn in the spawning context the spawner chose it in
// (its cause carries the bucket); a subscriber may cancel the spawn. Made without a context, it is a spawn from the
// common bucket.
package com.cobblemon.mod.common.api.events.entity;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

import net.minecraft.class_1297;

public class SpawnEvent<T extends class_1297> extends Cancelable {
    private final T entity;
    private final SpawningContext ctx;

    public SpawnEvent(T entity, SpawningContext ctx) {
        this.entity = entity;
        this.ctx = ctx;
    }

    public SpawnEvent(T entity) {
        this(entity, new SpawningContext(new SpawnCause(new SpawnBucket("common"))));
    }

    public T getEntity() {
        return entity;
    }

    public SpawningContext getCtx() {
        return ctx;
    }
}
