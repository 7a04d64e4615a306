/*
 * Immutable reason list; compatible is derived from it, so an empty list means incompatible.
 */
package net.brarilia.cobblemonqolsuite.compat.flytransitions;

import java.util.List;

/**
 * Whether a Pokémon can carry its trainer on fly travel, and why. Compatible when at least one
 * reason applies.
 */
public record FlyCompatibilityResult(List<Reason> reasons) {
    /**
     * Shared empty result, returned when there is no Pokémon or no species.
     */
    public static final FlyCompatibilityResult INCOMPATIBLE = new FlyCompatibilityResult(List.of());

    public FlyCompatibilityResult {
        // List.copyOf makes the list immutable, so later changes to the caller's list do not show
        // up here; it also rejects a null list or null elements.
        reasons = List.copyOf(reasons);
    }

    public boolean compatible() {
        return !reasons.isEmpty();
    }

    public enum Reason {
        /**
         * Each reason carries the tooltip translation key used to explain it.
         */
        KNOWS_FLY("text.cobblemon_qol_suite.pc_tooltip.fly_travel.reason.knows_fly"),
        AIR_RIDING("text.cobblemon_qol_suite.pc_tooltip.fly_travel.reason.air_riding");

        private final String translationKey;

        Reason(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return translationKey;
        }
    }
}
