// Stand-in for Cobblemon's FloatingState: the animation state of a model drawn outside the world.
package com.cobblemon.mod.common.client.render.models.blockbench;

public class FloatingState {
    private java.util.Set<String> currentAspects = java.util.Set.of();

    public java.util.Set<String> getCurrentAspects() {
        return currentAspects;
    }

    public void setCurrentAspects(java.util.Set<String> currentAspects) {
        this.currentAspects = currentAspects;
    }
}
