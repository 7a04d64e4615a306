/*
 * Answers each rarity question by looking for one fixed label in the species' label set, ignoring
 * case. A null species, or a null label set, counts as not having the label, so every method here
 * returns false rather than throwing.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

/**
 * Rarity classes read from the labels Cobblemon gives each species.
 */
public final class CobblemonRarityResolver {
    private CobblemonRarityResolver() {
    }

    public static boolean isLegendary(Species species) {
        return hasLabel(species, "legendary");
    }

    public static boolean isMythical(Species species) {
        return hasLabel(species, "mythical");
    }

    public static boolean isUltraBeast(Species species) {
        return hasLabel(species, "ultra_beast");
    }

    public static boolean isParadox(Species species) {
        return hasLabel(species, "paradox");
    }

    public static boolean isStarter(Species species) {
        return hasLabel(species, "starter");
    }

    /**
     * Linear scan with equalsIgnoreCase, so a stored "Legendary" matches "legendary". A null
     * element in the set fails to match instead of throwing, because label is never null here.
     */
    private static boolean hasLabel(Species species, String label) {
        if (species == null) {
            return false;
        }
        Set<String> labels = species.getLabels();
        if (labels == null) {
            return false;
        }
        for (String value : labels) {
            if (label.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
