// Stand-in for Cobblemon's SpawnEvent: an entity is about to spawn; a subscriber may cancel the spawn.
package com.cobblemon.mod.common.api.events.entity;

import com.cobblemon.mod.common.api.events.Cancelable;

import net.minecraft.class_1297;

public class SpawnEvent<T extends class_1297> extends Cancelable {
    private final T entity;

    public SpawnEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}
