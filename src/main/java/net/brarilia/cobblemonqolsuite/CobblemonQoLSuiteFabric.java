/*
 * Wires the mod's server side into Fabric. onInitialize starts the shared CobblemonQoLSuite with
 * its own config folder and declares every network payload. It gives the three network bridges
 * ServerPlayNetworking::send, then hooks server ticks, stop, datapack reload, player join and
 * disconnect, player death, entity use and Cobblemon's pre-release event to the services. Client
 * requests arrive through the receivers set up in registerPayloads, and answers leave through the
 * bridges. The FTB Ultimine crop handler is added only when the loader reports that mod.
 */
package net.brarilia.cobblemonqolsuite;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.command.CobblemonQoLCommands;
import net.brarilia.cobblemonqolsuite.compat.CobblemonCropLikeHandler;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogRequestPayload;
import net.brarilia.cobblemonqolsuite.compat.jei.server.JeiCatalogServerCache;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.pcorganizer.helditems.PcOrganizerHeldItemService;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMovePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMoveResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerActivateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCancelSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerConfirmSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCreateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDeleteProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDuplicateProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportDataPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportRequestPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldInventoryClickPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldOpenPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldPokemonActionPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldReturnCursorPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPreviewSortPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionTogglePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRenameProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRequestStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSaveProfilePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerServerReceivers;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPokemonProtectionService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerService;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.PetYourCobblemonService;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonNetworkBridge;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelPayload;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelStatePayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.CobbleSafariPortalNotificationService;
import net.brarilia.cobblemonqolsuite.spawnnotification.PokemonSpeciesNameResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationPaletteSync;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationService;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.brarilia.cobblemonqolsuite.tracker.PokemonSessionStatisticsService;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import dev.ftb.mods.ftbultimine.api.crop.RegisterCropLikeHandlerEvent;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Fabric "main" entrypoint: starts the common module with its config folder and joins the services to the
 * game through Fabric API (payloads both ways, ticks, joins, disconnects, death, entity use, commands).
 */
public final class CobblemonQoLSuiteFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // The folder is the loader's config directory with MOD_ID appended. init runs before any
        // callback is registered, so no handler below can fire ahead of it.
        CobblemonQoLSuite.init(FabricLoader.getInstance().getConfigDir().resolve(CobblemonQoLSuite.MOD_ID));
        CommandRegistrationCallback.EVENT.register(CobblemonQoLCommands::registerCommands);
        // Fabric needs a payload type in PayloadTypeRegistry before it can be sent or received.
        // Doing this inside onInitialize puts it before any connection exists.
        registerPayloads();

        // Each bridge gets Fabric's server send method as its server sender. The client entrypoint
        // gives the PC organizer and pet bridges ClientPlayNetworking::send as their client
        // sender, but TrackerNetworkBridge gets no client sender there.
        PcOrganizerNetworkBridge.setServerSender(ServerPlayNetworking::send);
        TrackerNetworkBridge.setServerSender(ServerPlayNetworking::send);
        PetYourCobblemonNetworkBridge.setServerSender(ServerPlayNetworking::send);

        // CobblemonOptimizationService is the only service hooked at both the start and the end of
        // a tick. Its end hook runs first inside the END_SERVER_TICK lambda below.
        ServerTickEvents.START_SERVER_TICK.register(CobblemonOptimizationService::onServerTickStart);
        // The five end-of-tick calls run in this fixed order every tick. An exception from one
        // leaves the lambda, so the calls after it in this lambda are skipped for that tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            CobblemonOptimizationService.onServerTickEnd(server);
            SpawnNotificationService.onServerTick(server);
            CobbleSafariPortalNotificationService.onServerTick(server);
            SeasonIntegrationService.onServerTick(server);
            JeiCatalogServerCache.onServerTick(server);
        });
        // Only CobblemonQoLSuite.onServerStopping hears of shutdown, and the server argument is
        // not passed on.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> CobblemonQoLSuite.onServerStopping());
        // The success flag is ignored, so the species-name cache is cleared and the JEI catalog
        // cache is handed the server even after a failed reload.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            PokemonSpeciesNameResolver.clearCache();
            JeiCatalogServerCache.invalidateAndSync(server);
        });

        // handler.field_14140 is the joining class_3222. Its session statistics start, it is sent
        // the spawn-notification palette, and the Safari portal service is told of it, in that
        // order.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            PokemonSessionStatisticsService.start(player);
            SpawnNotificationPaletteSync.send(player);
            CobbleSafariPortalNotificationService.onPlayerJoined(player);
        });
        // The statistics and organizer services are keyed by the player's method_5667 value, while
        // the held-item service takes the player object itself.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            PokemonSessionStatisticsService.end(player.method_5667());
            PcOrganizerHeldItemService.onPlayerDisconnect(player);
            PcOrganizerService.releasePlayer(player.method_5667());
        });
        // Before the inventory drops, so a held-item cursor goes back to the inventory and drops with it.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            // Other living entities pass through untouched.
            if (entity instanceof class_3222 player) {
                PcOrganizerHeldItemService.onPlayerDeath(player);
            }
            // Always true, so this hook never cancels a death; it only uses the moment before the
            // death.
            return true;
        });
        // Only a class_3222 using a PokemonEntity reaches tryPet, whose result becomes the
        // interaction's result. Any other player or entity gets class_1269.field_5811.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
                player instanceof class_3222 serverPlayer && entity instanceof PokemonEntity pokemonEntity
                        ? PetYourCobblemonService.tryPet(serverPlayer, pokemonEntity, hand)
                        : class_1269.field_5811);
        // The crop-like handler is registered with the dispatcher only when the loader reports
        // ftbultimine.
        if (FabricLoader.getInstance().isModLoaded("ftbultimine")) {
            RegisterCropLikeHandlerEvent.listen(dispatcher -> dispatcher.registerHandler(CobblemonCropLikeHandler.INSTANCE));
        }
        // The release is cancelled when rejectProtectedRelease returns true for the releasing
        // player and the Pokémon's UUID. A false result lets Cobblemon go on.
        CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.subscribe(event -> {
            if (PcOrganizerPokemonProtectionService.rejectProtectedRelease(event.getPlayer(), event.getPokemon().getUuid())) {
                event.cancel();
            }
        });
    }

    /**
     * Each client-to-server type gets a receiver here. Server-to-client types are only declared
     * here, and their receivers are in the client entrypoint. A type registered with playC2S can
     * only travel client to server, and one registered with playS2C only the other way.
     */
    private static void registerPayloads() {
        // All 22 organizer requests share one receiver through pcRequest. A new organizer request
        // type needs its own line here, or the server will not accept it.
        pcRequest(PcOrganizerRequestStatePayload.TYPE, PcOrganizerRequestStatePayload.STREAM_CODEC);
        pcRequest(PcOrganizerCreateProfilePayload.TYPE, PcOrganizerCreateProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerDuplicateProfilePayload.TYPE, PcOrganizerDuplicateProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerRenameProfilePayload.TYPE, PcOrganizerRenameProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerActivateProfilePayload.TYPE, PcOrganizerActivateProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerDeleteProfilePayload.TYPE, PcOrganizerDeleteProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerSaveProfilePayload.TYPE, PcOrganizerSaveProfilePayload.STREAM_CODEC);
        pcRequest(PcOrganizerPreviewSortPayload.TYPE, PcOrganizerPreviewSortPayload.STREAM_CODEC);
        pcRequest(PcOrganizerConfirmSortPayload.TYPE, PcOrganizerConfirmSortPayload.STREAM_CODEC);
        pcRequest(PcOrganizerCancelSortPayload.TYPE, PcOrganizerCancelSortPayload.STREAM_CODEC);
        pcRequest(PcOrganizerCurrentBoxSortPayload.TYPE, PcOrganizerCurrentBoxSortPayload.STREAM_CODEC);
        pcRequest(PcOrganizerSearchPayload.TYPE, PcOrganizerSearchPayload.STREAM_CODEC);
        pcRequest(PcOrganizerDetailsPayload.TYPE, PcOrganizerDetailsPayload.STREAM_CODEC);
        pcRequest(PcOrganizerComparisonPayload.TYPE, PcOrganizerComparisonPayload.STREAM_CODEC);
        pcRequest(PcOrganizerProtectionTogglePayload.TYPE, PcOrganizerProtectionTogglePayload.STREAM_CODEC);
        pcRequest(PcOrganizerPcContextPayload.TYPE, PcOrganizerPcContextPayload.STREAM_CODEC);
        pcRequest(PcOrganizerExportRequestPayload.TYPE, PcOrganizerExportRequestPayload.STREAM_CODEC);
        pcRequest(PcOrganizerHeldOpenPayload.TYPE, PcOrganizerHeldOpenPayload.STREAM_CODEC);
        pcRequest(PcOrganizerHeldInventoryClickPayload.TYPE, PcOrganizerHeldInventoryClickPayload.STREAM_CODEC);
        pcRequest(PcOrganizerHeldPokemonActionPayload.TYPE, PcOrganizerHeldPokemonActionPayload.STREAM_CODEC);
        pcRequest(PcOrganizerHeldReturnCursorPayload.TYPE, PcOrganizerHeldReturnCursorPayload.STREAM_CODEC);
        pcRequest(PcGroupMovePayload.TYPE, PcGroupMovePayload.STREAM_CODEC);

        // The catalog and petting-wheel requests have their own receivers. The catalog request's
        // contents are not read; only the player goes on. The wheel request passes the player and
        // the payload's pokemonEntityId.
        PayloadTypeRegistry.playC2S().register(JeiCatalogRequestPayload.TYPE, JeiCatalogRequestPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(JeiCatalogRequestPayload.TYPE, (payload, context) ->
                JeiCatalogServerCache.request(context.player()));
        PayloadTypeRegistry.playC2S().register(PetYourCobblemonWheelPayload.TYPE, PetYourCobblemonWheelPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PetYourCobblemonWheelPayload.TYPE, (payload, context) ->
                PetYourCobblemonService.petFromInteractionWheel(context.player(), payload.pokemonEntityId));

        // These 15 types match one for one the 15 receivers registered in the client entrypoint.
        PayloadTypeRegistry<class_9129> s2c = PayloadTypeRegistry.playS2C();
        s2c.register(PcOrganizerStatePayload.TYPE, PcOrganizerStatePayload.STREAM_CODEC);
        s2c.register(PcOrganizerCurrentBoxSortResultPayload.TYPE, PcOrganizerCurrentBoxSortResultPayload.STREAM_CODEC);
        s2c.register(PcOrganizerSearchResponsePayload.TYPE, PcOrganizerSearchResponsePayload.STREAM_CODEC);
        s2c.register(PcOrganizerDetailsResponsePayload.TYPE, PcOrganizerDetailsResponsePayload.STREAM_CODEC);
        s2c.register(PcOrganizerComparisonResponsePayload.TYPE, PcOrganizerComparisonResponsePayload.STREAM_CODEC);
        s2c.register(PcOrganizerProtectionStatePayload.TYPE, PcOrganizerProtectionStatePayload.STREAM_CODEC);
        s2c.register(PcOrganizerPcContextStatePayload.TYPE, PcOrganizerPcContextStatePayload.STREAM_CODEC);
        s2c.register(PcOrganizerExportDataPayload.TYPE, PcOrganizerExportDataPayload.STREAM_CODEC);
        s2c.register(PcOrganizerHeldStatePayload.TYPE, PcOrganizerHeldStatePayload.STREAM_CODEC);
        s2c.register(PcGroupMoveResultPayload.TYPE, PcGroupMoveResultPayload.STREAM_CODEC);
        s2c.register(JeiCatalogFragmentPayload.TYPE, JeiCatalogFragmentPayload.STREAM_CODEC);
        s2c.register(TrackerChainMessagePayload.TYPE, TrackerChainMessagePayload.STREAM_CODEC);
        s2c.register(SpawnNotificationPalettePayload.TYPE, SpawnNotificationPalettePayload.STREAM_CODEC);
        s2c.register(JourneyMapWaypointPayload.TYPE, JourneyMapWaypointPayload.STREAM_CODEC);
        s2c.register(PetYourCobblemonWheelStatePayload.TYPE, PetYourCobblemonWheelStatePayload.STREAM_CODEC);
    }

    /**
     * Every organizer request goes to PcOrganizerServerReceivers on the server thread, where Fabric runs
     * receivers; it answers through the bridge.
     */
    private static <T extends class_8710> void pcRequest(class_8710.class_9154<T> type, class_9139<class_9129, T> codec) {
        // The type is registered before registerGlobalReceiver because Fabric needs it declared
        // first.
        PayloadTypeRegistry.playC2S().register(type, codec);
        // Only the player and the payload reach PcOrganizerServerReceivers.receive; the rest of
        // the context is dropped.
        ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> PcOrganizerServerReceivers.receive(context.player(), payload));
    }
}
