/*
 * Holds the server-side global settings: a debug command flag that is off by default, and a set of
 * per-feature switches that all default to on.
 */
package net.brarilia.cobblemonqolsuite.config;

public final class GlobalConfig {
    public boolean debugCommandEnabled = false;
    public FeatureToggles features = new FeatureToggles();

    public static GlobalConfig createDefault() {
        return new GlobalConfig();
    }

    /**
     * Replaces a null features object with defaults, so callers can read the toggles without null
     * checks; returns this for chaining.
     */
    public GlobalConfig sanitize() {
        if (features == null) {
            features = new FeatureToggles();
        }
        return this;
    }

    public static final class FeatureToggles {
        public boolean spawnNotifications = true;
        public boolean pokemonTracker = true;
        public boolean pcOrganizer = true;
        public boolean jeiIntegration = true;
        public boolean cobblemonOptimizations = true;
        public boolean petYourCobblemon = true;
        public boolean seasonIntegration = true;
        public boolean ftbUltimineCompatibility = true;
    }
}
