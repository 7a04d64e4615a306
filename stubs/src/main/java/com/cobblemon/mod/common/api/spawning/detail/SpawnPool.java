// Stand-in for Cobblemon's SpawnPool: a named list of spawn details.
package com.cobblemon.mod.common.api.spawning.detail;

import java.util.ArrayList;
import java.util.List;

public class SpawnPool {
    private final String name;
    private final List<SpawnDetail> details = new ArrayList<>();

    public SpawnPool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<SpawnDetail> getDetails() {
        return details;
    }
}
