/*
 * Sets up the common side of the mod and tears down its server state. init stores the config
 * directory, loads the config, starts the season integration, then subscribes Cobblemon events
 * that forward to the tracker, notification, optimization and PC-routing services. reloadConfig
 * rereads the config from the stored directory and resets the season runtime state.
 * onServerStopping clears per-server caches across the services. init runs only once, so the event
 * subscriptions stay in place across server restarts within the same process.
 */
package net.brarilia.cobblemonqolsuite;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.compat.flytransitions.FlyTransitionCompatibility;
import net.brarilia.cobblemonqolsuite.compat.jei.server.JeiCatalogServerCache;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationBootstrap;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.optimization.RareDespawnProtectionService;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerService;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobbleSafariPortalNotificationService;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationService;
import net.brarilia.cobblemonqolsuite.tracker.PokemonSessionStatisticsService;
import net.brarilia.cobblemonqolsuite.tracker.PokemonTrackerService;

import org.slf4j.Logger;

public final class CobblemonQoLSuite {
    public static final String MOD_ID = "cobblemon_qol_suite";
    public static final String MOD_NAME = "Cobblemon QoL Suite";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Guards init so that a second call cannot subscribe every handler again, which would make
     * each event reach the services twice.
     */
    private static boolean initialized = false;
    /**
     * Null until init runs, so reloadConfig does nothing before then.
     */
    private static Path configDirectory;

    private CobblemonQoLSuite() {
    }

    public static void init(Path configDirectory) {
        if (initialized) {
            return;
        }
        // The flag is set before any loading, so a repeated call returns at once even if a later
        // step here throws.
        initialized = true;
        CobblemonQoLSuite.configDirectory = configDirectory;
        // The config is loaded before any listener is registered, so no handler is in place until
        // the settings have been read.
        CobblemonQoLConfig.load(configDirectory);
        SeasonIntegrationBootstrap.init();

        CobblemonEvents.ENTITY_SPAWN.subscribe((event) ->
                CobblemonOptimizationService.onEntitySpawn(event));

        // The spawn bucket name is recorded on the entity before the notification service sees it,
        // so the despawn marking is already in place when the entity is observed.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe((event) -> {
            PokemonEntity entity = event.getEntity();
            RareDespawnProtectionService.markSpawnBucket(entity, event.getCtx().getCause().getBucket().getName());
            SpawnNotificationService.onPokemonEntityObserved(entity);
        });

        // Each capture reaches three services in a fixed order: the tracker, then notifications,
        // then PC routing.
        CobblemonEvents.POKEMON_CAPTURED.subscribe((PokemonCapturedEvent event) -> {
            PokemonTrackerService.onPokemonCaptured(event);
            SpawnNotificationService.onPokemonCaptured(event);
            PcOrganizerRoutingService.onPokemonCaptured(event);
        });

        CobblemonEvents.COLLECT_EGG.subscribe((CollectEggEvent event) ->
                PcOrganizerRoutingService.onCollectEgg(event));

        CobblemonEvents.POKEMON_GAINED.subscribe((PokemonGainedEvent event) ->
                PcOrganizerRoutingService.onPokemonGained(event));

        CobblemonEvents.FOSSIL_REVIVED.subscribe((FossilRevivedEvent event) ->
                PcOrganizerRoutingService.onFossilRevived(event));

        CobblemonEvents.BATTLE_STARTED_POST.subscribe((BattleStartedEvent.Post event) ->
                PokemonTrackerService.onBattleStarted(event));

        CobblemonEvents.BATTLE_FLED.subscribe((BattleFledEvent event) ->
                PokemonTrackerService.onBattleFled(event));

        CobblemonEvents.BATTLE_VICTORY.subscribe((BattleVictoryEvent event) ->
                PokemonTrackerService.onBattleVictory(event));

        CobblemonEvents.BATTLE_FAINTED.subscribe((BattleFaintedEvent event) ->
                PokemonTrackerService.onBattleFainted(event));

        // Shiny chance calculations go to the tracker, which is handed the event object directly.
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(PokemonTrackerService::onShinyChanceCalculation);

        log("Initialized common module");
    }

    /**
     * The season runtime state is reset together with the reload, so state built under the old
     * settings is not kept.
     */
    public static void reloadConfig() {
        if (configDirectory != null) {
            CobblemonQoLConfig.load(configDirectory);
            SeasonIntegrationService.resetRuntimeState();
        }
    }

    /**
     * Clears the per-server state across the services so that the next server started in this
     * process begins empty; the event subscriptions made in init are not touched.
     */
    public static void onServerStopping() {
        CobblemonOptimizationService.onServerStopping();
        SpawnNotificationService.onServerStopping();
        CobbleSafariPortalNotificationService.onServerStopping();
        PcOrganizerRoutingService.onServerStopping();
        PcOrganizerService.clearRuntimeState();
        JeiCatalogServerCache.invalidate();
        FlyTransitionCompatibility.clearCache();
        SeasonIntegrationService.resetRuntimeState();
        PokemonSessionStatisticsService.clearAll();
    }

    /**
     * Prefixes each message with the mod name, for example "[Cobblemon QoL Suite] Initialized
     * common module".
     */
    public static void log(String message) {
        LOGGER.info("[{}] {}", MOD_NAME, message);
    }
}
