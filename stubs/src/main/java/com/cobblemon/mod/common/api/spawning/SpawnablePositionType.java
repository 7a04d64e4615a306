// Stand-in for Cobblemon's SpawnablePositionType: the kind of place a spawn happens in (grounded, submerged, ...).
package com.cobblemon.mod.common.api.spawning;

public class SpawnablePositionType {
    private final String name;

    public SpawnablePositionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
