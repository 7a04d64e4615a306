/*
 * Hands spawn conditions to the reflective season field reader, yielding the season names a
 * condition holds, or empty when it holds none.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;
import java.util.Optional;

/**
 * Reads the seasons a spawn condition is limited to, from a season list field that season addons
 * add to Cobblemon's spawn conditions.
 */
public final class SeasonSpawnConditionIntrospection {
    private SeasonSpawnConditionIntrospection() {
    }

    public static Optional<List<String>> read(SpawningCondition<?> condition) {
        return SeasonFieldReader.read(condition);
    }
}
