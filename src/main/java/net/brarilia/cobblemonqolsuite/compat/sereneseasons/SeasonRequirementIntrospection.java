/*
 * Gets a requirement's allowed season names, through the mod's own requirement's getter when it
 * can and otherwise through the reflective field reader.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.List;
import java.util.Optional;

/**
 * Reads the allowed seasons of a season evolution requirement: this mod's own, or another
 * requirement that holds a season list field.
 */
public final class SeasonRequirementIntrospection {
    private SeasonRequirementIntrospection() {
    }

    /**
     * Empty when the requirement is not seasonal or names no season list.
     */
    public static Optional<List<String>> read(Requirement requirement) {
        if (requirement instanceof QolSereneSeasonRequirement seasonRequirement) {
            // A null list from the getter becomes empty here rather than falling through to the
            // reflective reader.
            return Optional.ofNullable(seasonRequirement.getSereneSeasons());
        }
        return SeasonFieldReader.read(requirement);
    }
}
