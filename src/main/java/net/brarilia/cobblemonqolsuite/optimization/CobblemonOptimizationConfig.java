/*
 * Holds the server optimization settings as plain public fields in five sections, with defaults in
 * the field initializers. sanitize() must run after loading and before use: it replaces missing
 * sections and has the two list-bearing sections rebuild their transient sets and flags, which
 * readers use instead of the raw lists. Species ids are reduced to bare lower-case paths, bucket
 * names are trimmed and lower-cased, and labels are split into four built-in category flags plus
 * custom labels.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Every optimization only acts while TPS is below its own threshold. The transient fields are
 * derived from the lists by sanitize() and are never written to the file.
 */
public final class CobblemonOptimizationConfig {
    public boolean enabled = true;
    public AdaptiveSpawnSettings adaptiveSpawn = new AdaptiveSpawnSettings();
    public AiFreezeSettings aiFreeze = new AiFreezeSettings();
    public TickThrottleSettings tickThrottle = new TickThrottleSettings();
    public BatchDespawnSettings batchDespawn = new BatchDespawnSettings();
    public RareDespawnProtectionSettings rareDespawnProtection = new RareDespawnProtectionSettings();

    /**
     * Already sanitized, so the derived sets and label flags are filled in.
     */
    public static CobblemonOptimizationConfig createDefault() {
        return new CobblemonOptimizationConfig().sanitize();
    }

    /**
     * Null sections are recreated with defaults. The two sections holding lists are then
     * sanitized, which rebuilds their derived fields. Returns this.
     */
    public CobblemonOptimizationConfig sanitize() {
        // Each null section gets a default instance, so after sanitize() no reader needs a null
        // check on a section.
        if (adaptiveSpawn == null) {
            adaptiveSpawn = new AdaptiveSpawnSettings();
        }
        if (aiFreeze == null) {
            aiFreeze = new AiFreezeSettings();
        }
        if (tickThrottle == null) {
            tickThrottle = new TickThrottleSettings();
        }
        if (batchDespawn == null) {
            batchDespawn = new BatchDespawnSettings();
        }
        // Runs after its null check so there is always an instance; the three sections without
        // lists have nothing to derive.
        batchDespawn.sanitize();
        if (rareDespawnProtection == null) {
            rareDespawnProtection = new RareDespawnProtectionSettings();
        }
        rareDespawnProtection.sanitize();
        return this;
    }

    public static final class AdaptiveSpawnSettings {
        public boolean enabled = true;
        /** Spawns this close to a player are never cancelled; 0 turns the exemption off. */
        public int nearPlayerSpawnProtectRadius = 8;
        /** At or above healthyTps nothing is cancelled, at or below criticalTps everything is. */
        public double healthyTps = 18.0D;
        public double criticalTps = 10.0D;
        /** 0 for either value turns the density cap off. */
        public int maxLocalDensity = 24;
        public int densityCheckRadius = 16;
    }

    public static final class AiFreezeSettings {
        public boolean enabled = true;
        public double tpsThreshold = 15.0D;
        public int freezeRadius = 64;
        public int cleanupIntervalTicks = 200;
    }

    public static final class TickThrottleSettings {
        public boolean enabled = true;
        public double tpsThreshold = 18.0D;
        public int nearPlayerRadius = 32;
        public int farPlayerRadius = 64;
        /**
         * Beyond nearPlayerRadius an entity ticks once every midSkipInterval ticks, and beyond
         * farPlayerRadius once every farSkipInterval ticks.
         */
        public int midSkipInterval = 2;
        /**
         * With the defaults, an entity beyond radius 32 ticks every 2nd tick and beyond 64 every
         * 3rd.
         */
        public int farSkipInterval = 3;
    }

    public static final class BatchDespawnSettings {
        public boolean enabled = true;
        public int checkIntervalTicks = 200;
        public double tpsThreshold = 15.0D;
        public int minDespawnRadius = 32;
        /** Unprotected Pokemon older than this are removed in a sweep; 0 turns expiry off. */
        public int maxEntityAgeTicks = 12000;
        public int maxPokemonPerWorld = 200;
        public int targetPokemonPerWorld = 150;
        public int maxDespawnPerCycle = 40;
        public int spawnGracePeriodTicks = 600;
        public boolean protectShiny = true;
        public boolean protectAlpha = true;
        public boolean protectLegendary = true;
        public boolean protectMythical = true;
        public boolean protectUltraBeast = true;
        public boolean protectParadox = true;
        /** Species never despawned, e.g. "pikachu" or "cobblemon:pikachu". */
        public List<String> speciesBlacklist = new ArrayList<>();
        /**
         * Rebuilt from speciesBlacklist by sanitize(); empty until then, so settings that were
         * never sanitized blacklist nothing.
         */
        public transient Set<String> speciesBlacklistSet = Set.of();

        /**
         * The check interval is at least 1 because the reader takes the tick count modulo it.
         */
        public BatchDespawnSettings sanitize() {
            // Values of 0 or less become 1, so -5 turns into a check on every tick and the modulo
            // never divides by zero.
            checkIntervalTicks = Math.max(1, checkIntervalTicks);
            // A null list is replaced so the set build below always has a list to iterate and the
            // field is never null afterwards.
            if (speciesBlacklist == null) {
                speciesBlacklist = new ArrayList<>();
            }
            speciesBlacklistSet = normalizedSpeciesSet(speciesBlacklist);
            return this;
        }
    }

    public static final class RareDespawnProtectionSettings {
        public boolean enabled = true;
        /** Protection lasts this many ticks after spawning; 0 leaves only the "always" flags. */
        public int protectionDurationTicks = 6000;
        public boolean protectUltraRareBuckets = true;
        public boolean protectAlpha = true;
        /**
         * This and alwaysProtectLegendary are the "always" flags that still apply when
         * protectionDurationTicks is 0.
         */
        public boolean alwaysProtectAlpha = false;
        public boolean protectShiny = true;
        public boolean protectLegendary = true;
        public boolean alwaysProtectLegendary = false;
        public boolean protectMythical = true;
        public boolean protectUltraBeast = true;
        public boolean protectParadox = true;
        /**
         * Species labels that protect. The four built-in ones below switch their category on;
         * any other label is matched against the species labels as is.
         */
        public List<String> protectedLabels = new ArrayList<>(List.of("legendary", "mythical", "ultra_beast", "paradox"));
        /**
         * Kept in protectedBucketNameSet trimmed and lower-cased, so " Ultra-Rare " is stored as
         * "ultra-rare".
         */
        public List<String> protectedBucketNames = new ArrayList<>(List.of("ultra-rare"));
        /**
         * Normalized into speciesWhitelistSet the same way as the despawn blacklist.
         */
        public List<String> speciesWhitelist = new ArrayList<>();

        /**
         * These four are derived by sanitize() from protectedLabels and stay false until it runs,
         * as if no built-in label were listed.
         */
        public transient boolean hasLegendaryLabel;
        public transient boolean hasMythicalLabel;
        public transient boolean hasUltraBeastLabel;
        public transient boolean hasParadoxLabel;
        /**
         * Custom labels keep their case, only trimmed, and duplicates are kept because this is a
         * list.
         */
        public transient List<String> customProtectedLabels = List.of();
        public transient Set<String> protectedBucketNameSet = Set.of();
        public transient Set<String> speciesWhitelistSet = Set.of();

        /**
         * Null lists become empty. Labels are trimmed and split into the four built-in flags
         * (matched case-insensitively) and the custom labels, in configured order. Bucket names
         * are trimmed and lower-cased, species ids also lose their namespace.
         */
        public RareDespawnProtectionSettings sanitize() {
            if (protectedLabels == null) {
                protectedLabels = new ArrayList<>();
            }
            if (protectedBucketNames == null) {
                protectedBucketNames = new ArrayList<>();
            }
            if (speciesWhitelist == null) {
                speciesWhitelist = new ArrayList<>();
            }

            // The flags are collected in locals and stored together after the loop, so each run
            // resets them: a label removed from the list and sanitized again clears its flag.
            boolean legendary = false;
            boolean mythical = false;
            boolean ultraBeast = false;
            boolean paradox = false;
            List<String> custom = new ArrayList<>();
            for (String label : protectedLabels) {
                // Null and blank entries are skipped instead of becoming an empty custom label.
                if (label == null || label.isBlank()) {
                    continue;
                }
                String trimmed = label.trim();
                // Example: " Legendary " sets the legendary flag, while " Starter " is kept as
                // "Starter" among the custom labels.
                switch (trimmed.toLowerCase(Locale.ROOT)) {
                    case "legendary" -> legendary = true;
                    case "mythical" -> mythical = true;
                    case "ultra_beast" -> ultraBeast = true;
                    case "paradox" -> paradox = true;
                    default -> custom.add(trimmed);
                }
            }
            hasLegendaryLabel = legendary;
            hasMythicalLabel = mythical;
            hasUltraBeastLabel = ultraBeast;
            hasParadoxLabel = paradox;
            customProtectedLabels = Collections.unmodifiableList(custom);

            // The LinkedHashSet drops duplicates and keeps configured order, so "Ultra-Rare" and
            // "ultra-rare " collapse into one entry.
            Set<String> buckets = new LinkedHashSet<>();
            for (String bucket : protectedBucketNames) {
                if (bucket != null && !bucket.isBlank()) {
                    buckets.add(bucket.trim().toLowerCase(Locale.ROOT));
                }
            }
            protectedBucketNameSet = Collections.unmodifiableSet(buckets);
            speciesWhitelistSet = normalizedSpeciesSet(speciesWhitelist);
            return this;
        }
    }

    /**
     * Matches SpawnNotificationFormatting.normalizeSpeciesId, which yields the lower-case path:
     * " Cobblemon:Pikachu " becomes "pikachu". Blank entries are dropped.
     */
    private static Set<String> normalizedSpeciesSet(List<String> speciesIds) {
        Set<String> normalized = new LinkedHashSet<>();
        for (String speciesId : speciesIds) {
            if (speciesId == null) {
                continue;
            }
            String value = speciesId.trim().toLowerCase(Locale.ROOT);
            // With no colon, indexOf gives -1 and the +1 keeps the whole value; otherwise only
            // what follows the first colon stays, so "a:b:c" gives "b:c".
            value = value.substring(value.indexOf(':') + 1);
            // A blank entry, or one that was only a namespace such as "cobblemon:", ends up empty
            // here and is dropped.
            if (!value.isEmpty()) {
                normalized.add(value);
            }
        }
        return Collections.unmodifiableSet(normalized);
    }
}
