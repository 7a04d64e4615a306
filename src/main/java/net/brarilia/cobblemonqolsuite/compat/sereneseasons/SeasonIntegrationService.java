/*
 * Keeps Cobblemon's native season species feature on Pokémon entities in step with the Serene
 * Seasons season read through SereneSeasonsCompat. onServerTick polls every loaded level at a
 * configured interval, remembers the last season seen per dimension key, and on a change refreshes
 * wild and/or captured Pokémon and may message that level's players. forceRefresh runs the same
 * refresh over all levels while FORCE_UPDATE is set, so that shouldCancelCapturedFormUpdate lets
 * captured updates through for its duration. Every public entry point except sendStatus and
 * resetRuntimeState first requires isEnabled, which combines the config switches with Serene
 * Seasons being reachable.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.feature.SeasonFeatureHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Small QoL-side authority over Cobblemon's native `season` species feature.
 *
 */
public final class SeasonIntegrationService {

    private static final String SEASON_FEATURE = "season";
    /**
     * Keyed by dimension key; the first season recorded for a dimension is only a baseline, so
     * nothing is refreshed until a later tick sees a different value.
     */
    private static final Map<class_5321<class_1937>, String> LAST_SEASONS = new HashMap<>();
    // Set while a forced refresh runs, so captured form updates are not cancelled during it.
    private static final ThreadLocal<Boolean> FORCE_UPDATE = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private SeasonIntegrationService() {
    }

    /**
     * Both conditions must hold; isAvailable caches its reflection probe after the first call, so
     * repeated checks are cheap.
     */
    public static boolean isEnabled() {
        return isConfigured() && SereneSeasonsCompat.isAvailable();
    }

    public static boolean isConfigured() {
        // Null checks come first so a config that is not loaded yet reads as disabled instead of
        // throwing.
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.seasonIntegration
                && CobblemonQoLConfig.seasonIntegration != null
                && CobblemonQoLConfig.seasonIntegration.syncNativeCobblemonSeason;
    }

    public static boolean shouldCancelCapturedFormUpdate(Pokemon pokemon) {
        // The forced-refresh flag is checked first, so forceRefresh can update captured Pokémon
        // even in NEVER mode; wild Pokémon are never cancelled here.
        if (Boolean.TRUE.equals(FORCE_UPDATE.get()) || !isEnabled() || pokemon == null || pokemon.isWild()) {
            return false;
        }
        return CobblemonQoLConfig.seasonIntegration.capturedFormUpdateMode == SeasonIntegrationConfig.CapturedFormUpdateMode.NEVER;
    }

    public static void applyCommandSpawnSeason(PokemonEntity entity) {
        // Only runs when integration is enabled and command spawns are set to follow the season;
        // the feature is then set from the entity's own level and position.
        if (entity == null || !isEnabled() || !CobblemonQoLConfig.seasonIntegration.commandSpawnsFollowSeason) {
            return;
        }
        SeasonFeatureHandler.INSTANCE.updateSeason(entity.getPokemon(), entity.method_37908(), entity.method_24515());
    }

    public static void onServerTick(MinecraftServer server) {
        if (server == null || !isEnabled()) {
            return;
        }

        SeasonIntegrationConfig config = CobblemonQoLConfig.seasonIntegration.sanitize();
        boolean refreshCaptured = config.capturedFormUpdateMode == SeasonIntegrationConfig.CapturedFormUpdateMode.WHILE_LOADED;
        // If nothing would react to a season change, the tick exits before any tracking, so
        // LAST_SEASONS is not updated on these ticks.
        if (!refreshCaptured && !config.refreshWildPokemonOnSeasonChange && !config.notifyPlayersOnSeasonChange) {
            return;
        }
        // Uses the server tick counter; with an interval of 100, levels are checked on ticks 0,
        // 100, 200 and so on.
        if (server.method_3780() % config.loadedFormRefreshIntervalTicks != 0) {
            return;
        }

        for (class_3218 level : server.method_3738()) {
            SereneSeasonsCompat.SeasonSnapshot snapshot = SereneSeasonsCompat.getSeason(level);
            // Levels without a readable season are skipped and keep their previously recorded
            // value.
            if (!snapshot.available() || snapshot.season().isBlank()) {
                continue;
            }

            // put returns the old value: null means this dimension was just seen for the first
            // time, and an equal value means no change, so either case moves on without
            // refreshing.
            String previous = LAST_SEASONS.put(level.method_27983(), snapshot.season());
            if (previous == null || Objects.equals(previous, snapshot.season())) {
                continue;
            }

            // Captured Pokémon are refreshed only in WHILE_LOADED mode; wild ones follow their own
            // setting.
            refreshLevel(level, refreshCaptured, config.refreshWildPokemonOnSeasonChange);
            if (config.notifyPlayersOnSeasonChange) {
                notifyPlayers(level, snapshot.season(), config.seasonChangeNotificationActionBar);
            }
        }
    }

    /**
     * Returns how many Pokémon had their season value changed across all levels, or 0 when
     * disabled.
     */
    public static int forceRefresh(MinecraftServer server) {
        if (server == null || !isEnabled()) {
            return 0;
        }

        int changed = 0;
        FORCE_UPDATE.set(Boolean.TRUE);
        try {
            for (class_3218 level : server.method_3738()) {
                changed += refreshLevel(level, true, true);
            }
        } finally {
            FORCE_UPDATE.remove();
        }
        return changed;
    }

    /**
     * Always sends the header, then stops after one line when the feature is off in config or the
     * season cannot be read for the source's level.
     */
    public static void sendStatus(class_2168 source) {
        source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.season.status.header"));
        if (!isConfigured()) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.season.status.disabled"));
            return;
        }
        if (!SereneSeasonsCompat.isAvailable()) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.season.status.unavailable"));
            return;
        }

        SereneSeasonsCompat.SeasonSnapshot snapshot = SereneSeasonsCompat.getSeason(source.method_9225());
        if (!snapshot.available()) {
            source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.season.status.unavailable"));
            return;
        }

        SeasonIntegrationConfig config = CobblemonQoLConfig.seasonIntegration.sanitize();
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.season.status.current",
                SereneSeasonsCompat.displaySeasonName(snapshot.season())
        ));
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.season.status.subseason",
                SereneSeasonsCompat.displaySeasonName(snapshot.subSeason())
        ));
        source.method_45068(class_2561.method_43469(
                "command.cobblemon_qol_suite.season.status.mode",
                class_2561.method_43471("config.cobblemon_qol_suite.season.captured_form_update_mode." + config.capturedFormUpdateMode.name().toLowerCase(Locale.ROOT))
        ));
        source.method_45068(class_2561.method_43471(config.commandSpawnsFollowSeason
                ? "command.cobblemon_qol_suite.season.status.command_spawns_on"
                : "command.cobblemon_qol_suite.season.status.command_spawns_off"));
    }

    public static void resetRuntimeState() {
        LAST_SEASONS.clear();
        FORCE_UPDATE.remove();
    }

    /**
     * Counts a Pokémon only when the feature's value differs after updateSeason, which relies on
     * that same feature object being updated in place.
     */
    private static int refreshLevel(class_3218 level, boolean includeCaptured, boolean includeWild) {
        int changed = 0;
        for (class_1297 entity : level.method_27909()) {
            if (!(entity instanceof PokemonEntity pokemonEntity)) {
                continue;
            }
            Pokemon pokemon = pokemonEntity.getPokemon();
            // Example: a wild Pokémon with includeWild false is skipped, and a captured one with
            // includeCaptured false is skipped.
            if (pokemon.isWild() ? !includeWild : !includeCaptured) {
                continue;
            }
            StringSpeciesFeature feature = (StringSpeciesFeature) (Object) pokemon.getFeature(SEASON_FEATURE);
            // Pokémon whose species has no season feature are left alone.
            if (feature == null) {
                continue;
            }
            String previous = feature.getValue();
            SeasonFeatureHandler.INSTANCE.updateSeason(pokemon, level, pokemonEntity.method_24515());
            if (!Objects.equals(previous, feature.getValue())) {
                changed++;
            }
        }
        return changed;
    }

    private static void notifyPlayers(class_3218 level, String season, boolean actionBar) {
        // The four base seasons each have their own translation key, such as summer giving the key
        // ending in .changed.summer; any other name, such as a sub-season, uses the generic key
        // with the readable name as an argument.
        String normalised = SereneSeasonsCompat.normalizeSeasonName(season).toLowerCase(Locale.ROOT);
        boolean literalFallback = !normalised.equals("spring") && !normalised.equals("summer")
                && !normalised.equals("autumn") && !normalised.equals("winter");
        String key = literalFallback ? "message.cobblemon_qol_suite.season.changed" : "message.cobblemon_qol_suite.season.changed." + normalised;
        class_2561 message = (literalFallback
                ? class_2561.method_43469(key, SereneSeasonsCompat.displaySeasonName(season))
                : class_2561.method_43471(key)).method_27692(class_124.field_1065);
        // Only players in this level are told; actionBar selects action-bar display over chat.
        level.method_18456().forEach(player -> player.method_7353(message, actionBar));
    }
}
