/*
 * Decides whether a wild Pokémon entity escapes natural despawn, and keeps a small log of those
 * decisions for debugging. markSpawnBucket runs with a spawn bucket name and attaches a tag when
 * that bucket is in the configured protected set. shouldProtectFromDespawn later reads that tag
 * alongside alpha, shiny, whitelist and label checks in protectionReason, then applies the
 * duration or always-protect window. The first protection of each entity is stored in a bounded
 * deque and an ID set, both guarded by the class monitor; buildDebugStatus reads them and
 * resetDebugState clears them.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public final class RareDespawnProtectionService {
    /**
     * Written by markSpawnBucket and read back in protectionReason, so both must use this exact
     * string for the bucket reason to ever fire.
     */
    private static final String ULTRA_RARE_BUCKET_TAG = "cobblemon_qol_suite.rare_despawn_protection.ultra_rare_bucket";
    /**
     * Upper bound on RECENT_EVENTS; recordProtection trims the oldest entries after each insert.
     */
    private static final int MAX_RECENT_EVENTS = 12;
    /**
     * Newest event first; only touched while holding the RareDespawnProtectionService.class
     * monitor.
     */
    private static final ArrayDeque<ProtectionEvent> RECENT_EVENTS = new ArrayDeque<>();
    /**
     * UUIDs already recorded, so each entity yields at most one event and one log line until
     * resetDebugState clears the set.
     */
    private static final Set<UUID> LOGGED_PROTECTED_ENTITIES = new HashSet<>();

    private RareDespawnProtectionService() {
    }

    /**
     * Null or blank names and disabled settings leave the entity untagged. The lookup uses the
     * trimmed lowercase name, so " Ultra_Rare " is looked up as "ultra_rare" and can only match
     * set entries stored in that form.
     */
    public static void markSpawnBucket(PokemonEntity entity, String bucketName) {
        if (entity == null || bucketName == null || bucketName.isBlank()) {
            return;
        }

        CobblemonOptimizationConfig.RareDespawnProtectionSettings settings = settings();
        if (!settings.enabled || !settings.protectUltraRareBuckets) {
            return;
        }

        if (settings.protectedBucketNameSet.contains(normalize(bucketName))) {
            entity.method_5780(ULTRA_RARE_BUCKET_TAG);
        }
    }

    /**
     * Checks run in order: world side, enabled, wildness, species, reason, then time window. The
     * result is true only when a reason exists and either the age is within
     * protectionDurationTicks or always-protect applies. With duration 6000, a shiny aged 5999
     * ticks is protected and one aged 6001 is not, while an alpha with protectAlpha and
     * alwaysProtectAlpha is protected at any age.
     */
    public static boolean shouldProtectFromDespawn(PokemonEntity entity) {
        // Returns false without touching settings when method_8608 of the entity's world is true.
        if (entity == null || entity.method_37908().method_8608()) {
            return false;
        }

        CobblemonOptimizationConfig.RareDespawnProtectionSettings settings = settings();
        if (!settings.enabled) {
            return false;
        }

        Pokemon pokemon = entity.getPokemon();
        if (!isWild(entity, pokemon)) {
            return false;
        }

        Species species = pokemon.getSpecies();
        if (species == null) {
            return false;
        }

        Optional<String> reason = protectionReason(entity, pokemon, species, settings);
        if (reason.isEmpty()) {
            return false;
        }

        // A duration of zero or less turns the window off entirely, leaving only always-protected
        // entities; an age equal to the duration still counts as inside.
        boolean durationActive = settings.protectionDurationTicks > 0
                && entity.getTicksLived() <= settings.protectionDurationTicks;
        // Each kind needs both its protect switch and its always switch. The legendary branch
        // tests the species directly, without the hasLegendaryLabel condition that
        // protectionReason applies.
        boolean alwaysProtected =
                (settings.alwaysProtectLegendary && settings.protectLegendary && CobblemonRarityResolver.isLegendary(species))
                        || (settings.alwaysProtectAlpha && settings.protectAlpha && pokemon.isAlpha());

        if (!durationActive && !alwaysProtected) {
            return false;
        }

        // Runs on every true result, but recordProtection ignores entities whose UUID is already
        // logged.
        recordProtection(entity, species, reason.get(), settings, alwaysProtected);
        return true;
    }

    /**
     * Settings lines come first, then a snapshot of recent events taken under the class monitor.
     * That is the same lock the synchronized static methods hold, so iteration cannot interleave
     * with recordProtection or resetDebugState.
     */
    public static List<class_2561> buildDebugStatus() {
        CobblemonOptimizationConfig.RareDespawnProtectionSettings settings = settings();
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Rare Despawn Protection"));
        lines.add(class_2561.method_43470(
                "enabled=" + onOff(settings.enabled)
                        + " | durationTicks=" + settings.protectionDurationTicks
                        + " | alwaysProtectLegendary=" + onOff(settings.alwaysProtectLegendary)
        ));
        lines.add(class_2561.method_43470(
                "protectAlpha=" + onOff(settings.protectAlpha)
                        + " | alwaysProtectAlpha=" + onOff(settings.alwaysProtectAlpha)
        ));
        // "wildOnly=true" is fixed text because isWild is applied unconditionally.
        lines.add(class_2561.method_43470(
                "wildOnly=true | protectedLabels=" + settings.protectedLabels
                        + " | protectedBuckets=" + settings.protectedBucketNames
                        + " | speciesWhitelist=" + settings.speciesWhitelist
        ));

        synchronized (RareDespawnProtectionService.class) {
            if (RECENT_EVENTS.isEmpty()) {
                lines.add(class_2561.method_43470("recent: none"));
            } else {
                lines.add(class_2561.method_43470("recent protections:"));
                for (ProtectionEvent event : RECENT_EVENTS) {
                    lines.add(class_2561.method_43470(
                            "- " + event.pokemonName()
                                    + " reason=" + event.reason()
                                    + " age=" + event.ageTicks() + "t"
                                    + " mode=" + (event.alwaysProtected() ? "always" : event.durationTicks() + "t")
                                    + " at " + event.dimension() + " " + event.x() + ", " + event.y() + ", " + event.z()
                    ));
                }
            }
        }

        return lines;
    }

    /**
     * Clearing the UUID set lets entities that were already logged produce a new event and log
     * line.
     */
    public static synchronized void resetDebugState() {
        RECENT_EVENTS.clear();
        LOGGED_PROTECTED_ENTITIES.clear();
    }

    /**
     * The first match wins in fixed priority: alpha, species whitelist, shiny, bucket tag,
     * legendary, mythical, ultra beast, paradox, then custom labels. A shiny alpha therefore
     * reports "alpha". Each built-in label check also needs its has*Label setting.
     */
    private static Optional<String> protectionReason(
            PokemonEntity entity,
            Pokemon pokemon,
            Species species,
            CobblemonOptimizationConfig.RareDespawnProtectionSettings settings
    ) {
        // The normalized ID serves both the whitelist lookup and the reason text, so whitelist
        // entries must use the same normalization.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (settings.protectAlpha && pokemon.isAlpha()) {
            return Optional.of("alpha");
        }
        if (settings.speciesWhitelistSet.contains(speciesId)) {
            return Optional.of("species:" + speciesId);
        }
        if (settings.protectShiny && pokemon.getShiny()) {
            return Optional.of("shiny");
        }
        if (settings.protectUltraRareBuckets && entity.method_5752().contains(ULTRA_RARE_BUCKET_TAG)) {
            return Optional.of("bucket:ultra-rare");
        }

        // Only the custom-label step reads these labels; the built-in categories go through
        // CobblemonRarityResolver.
        Set<String> labels = species.getLabels();
        if (settings.protectLegendary && settings.hasLegendaryLabel && CobblemonRarityResolver.isLegendary(species)) {
            return Optional.of("label:legendary");
        }
        if (settings.protectMythical && settings.hasMythicalLabel && CobblemonRarityResolver.isMythical(species)) {
            return Optional.of("label:mythical");
        }
        if (settings.protectUltraBeast && settings.hasUltraBeastLabel && CobblemonRarityResolver.isUltraBeast(species)) {
            return Optional.of("label:ultra_beast");
        }
        if (settings.protectParadox && settings.hasParadoxLabel && CobblemonRarityResolver.isParadox(species)) {
            return Optional.of("label:paradox");
        }

        // Configured labels are tried in list order and compared case-insensitively; the reason
        // uses the configured spelling.
        Optional<String> customLabel = firstConfiguredCustomLabel(labels, settings.customProtectedLabels);
        return customLabel.map(label -> "label:" + label);
    }

    /**
     * A null or already-seen UUID records nothing. Otherwise the event captures name, age,
     * duration, mode, dimension and coordinates. The int casts truncate toward zero, so x = -3.7
     * is stored as -3.
     */
    private static synchronized void recordProtection(
            PokemonEntity entity,
            Species species,
            String reason,
            CobblemonOptimizationConfig.RareDespawnProtectionSettings settings,
            boolean alwaysProtected
    ) {
        UUID entityId = entity.method_5667();
        if (entityId == null || LOGGED_PROTECTED_ENTITIES.contains(entityId)) {
            return;
        }

        LOGGED_PROTECTED_ENTITIES.add(entityId);
        String pokemonName = species.getTranslatedName().getString();
        // Both branches evaluate the same chain; the pattern match only narrows the static type.
        String dimension = entity.method_37908() instanceof class_3218 serverLevel
                ? serverLevel.method_27983().method_29177().toString()
                : entity.method_37908().method_27983().method_29177().toString();

        ProtectionEvent event = new ProtectionEvent(
                pokemonName,
                reason,
                entity.getTicksLived(),
                settings.protectionDurationTicks,
                alwaysProtected,
                dimension,
                (int) entity.method_23317(),
                (int) entity.method_23318(),
                (int) entity.method_23321()
        );
        // Adding at the front and removing from the back keeps the newest MAX_RECENT_EVENTS
        // entries.
        RECENT_EVENTS.addFirst(event);

        while (RECENT_EVENTS.size() > MAX_RECENT_EVENTS) {
            RECENT_EVENTS.removeLast();
        }

        CobblemonQoLSuite.log(
                "Protected wild " + pokemonName
                        + " from natural despawn (reason=" + reason
                        + ", age=" + event.ageTicks() + " ticks"
                        + ", mode=" + (alwaysProtected ? "always" : settings.protectionDurationTicks + " ticks")
                        + ", pos=" + dimension + " " + event.x() + " " + event.y() + " " + event.z() + ")."
        );
    }

    private static CobblemonOptimizationConfig.RareDespawnProtectionSettings settings() {
        // Read on every call rather than cached in this class.
        return CobblemonOptimizationService.getSanitizedConfig().rareDespawnProtection;
    }

    /**
     * Every condition must hold: flagged wild, not player- or NPC-owned, method_6139 null, no
     * battle ID, not busy and no tethering.
     */
    private static boolean isWild(PokemonEntity entity, Pokemon pokemon) {
        return pokemon != null
                && pokemon.isWild()
                && !pokemon.isPlayerOwned()
                && !pokemon.isNPCOwned()
                && entity.method_6139() == null
                && entity.getBattleId() == null
                && !entity.isBusy()
                && entity.getTethering() == null;
    }

    /**
     * Returns the configured label rather than the species' spelling; a null or empty set or list
     * gives empty.
     */
    private static Optional<String> firstConfiguredCustomLabel(Set<String> labels, List<String> configuredLabels) {
        if (labels == null || labels.isEmpty() || configuredLabels == null || configuredLabels.isEmpty()) {
            return Optional.empty();
        }

        for (String configuredLabel : configuredLabels) {
            if (hasLabel(labels, configuredLabel)) {
                return Optional.of(configuredLabel);
            }
        }

        return Optional.empty();
    }

    /**
     * Null labels in the set are skipped, and a null expected value never matches because
     * equalsIgnoreCase(null) is false.
     */
    private static boolean hasLabel(Set<String> labels, String expected) {
        if (labels == null || labels.isEmpty()) {
            return false;
        }

        for (String label : labels) {
            if (label != null && label.equalsIgnoreCase(expected)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null becomes the empty string instead of throwing.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String onOff(boolean enabled) {
        return enabled ? "on" : "off";
    }

    /**
     * An immutable snapshot of one protection, kept for the debug listing.
     */
    private record ProtectionEvent(
            String pokemonName,
            String reason,
            int ageTicks,
            int durationTicks,
            boolean alwaysProtected,
            String dimension,
            int x,
            int y,
            int z
    ) {
    }
}
