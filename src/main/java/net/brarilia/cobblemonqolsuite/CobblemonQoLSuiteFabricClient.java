/*
 * Wires the mod's client side into Fabric. The PC organizer and pet bridges get
 * ClientPlayNetworking::send, and every server-to-client payload type declared by the server
 * entrypoint gets a receiver that passes it to one client handler. Client ticks, screen init, HUD,
 * tooltips, chat, connection events, keys, a client command and EMI are hooked as well. Joining a
 * server asks for the catalog, and disconnecting clears what that server pushed during the
 * session. Three separate END_CLIENT_TICK listeners are added, the third only with EMI.
 */
package net.brarilia.cobblemonqolsuite;

import net.brarilia.cobblemonqolsuite.client.compat.TrainerCardClientCompatibility;
import net.brarilia.cobblemonqolsuite.client.config.ClientConfigMenuActions;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightServerPalette;
import net.brarilia.cobblemonqolsuite.client.typechart.TypeChartScreen;
import net.brarilia.cobblemonqolsuite.compat.emi.CobblemonQoLEmiPlugin;
import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogFragmentPayload;
import net.brarilia.cobblemonqolsuite.compat.jei.network.JeiCatalogRequestPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.CobbreedingEggProgressOverlay;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcMultiSelectionClientController;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientController;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientHooks;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.tooltip.BreedingEggTooltipService;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcGroupMoveResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerCurrentBoxSortResultPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportDataPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPcContextStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerSearchResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStatePayload;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.client.PetYourCobblemonWheelClient;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonNetworkBridge;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.network.PetYourCobblemonWheelStatePayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.JourneyMapChatDecorator;
import net.brarilia.cobblemonqolsuite.spawnnotification.JourneyMapClientActions;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.brarilia.cobblemonqolsuite.tracker.client.TrackerClientController;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

/**
 * Fabric "client" entrypoint: the client's receivers of the server's payloads, the client senders of the
 * network bridges, what happens when the client joins or leaves a server, and the keys and the client command of the
 * screens nothing else opens.
 */
public final class CobblemonQoLSuiteFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Only these two bridges get a client sender here; the server entrypoint gives them their
        // server sender.
        PcOrganizerNetworkBridge.setClientSender(ClientPlayNetworking::send);
        PetYourCobblemonNetworkBridge.setClientSender(ClientPlayNetworking::send);
        PetYourCobblemonWheelClient.register();

        // Each receiver passes the payload, or one value from it, to a single handler, and the
        // context is not used. Fabric calls these payload receivers on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(TrackerChainMessagePayload.TYPE, (payload, context) ->
                TrackerClientController.handleChainMessage(payload));
        ClientPlayNetworking.registerGlobalReceiver(SpawnNotificationPalettePayload.TYPE, (payload, context) ->
                PcBoxHighlightServerPalette.receive(payload.palette()));
        ClientPlayNetworking.registerGlobalReceiver(PetYourCobblemonWheelStatePayload.TYPE, (payload, context) ->
                PetYourCobblemonWheelClient.handleWheelState(payload));
        ClientPlayNetworking.registerGlobalReceiver(JeiCatalogFragmentPayload.TYPE, (payload, context) ->
                JeiCatalogClientCache.handleFragment(payload));

        // Spawn announcements carry a JourneyMap waypoint marker that becomes a link here.
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> JourneyMapChatDecorator.decorate(message));
        // The waypoint payload goes to JourneyMapClientActions, while the chat decoration just
        // above is handled by JourneyMapChatDecorator.
        ClientPlayNetworking.registerGlobalReceiver(JourneyMapWaypointPayload.TYPE, (payload, context) ->
                JourneyMapClientActions.handleWaypointPayload(payload));
        // Only the state payload is unwrapped, to its snapshot field; every other organizer
        // response is passed whole.
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerStatePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleStateSnapshot(payload.snapshot));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerSearchResponsePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleSearchResponse(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerDetailsResponsePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleDetailsResponse(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerComparisonResponsePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleComparisonResponse(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerProtectionStatePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleProtectionState(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerExportDataPayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleExportData(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerHeldStatePayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleHeldState(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerCurrentBoxSortResultPayload.TYPE, (payload, context) ->
                PcOrganizerClientController.handleCurrentBoxSortResult(payload));
        // The PC context state goes to the hooks rather than the controller, and group-move
        // results go to the multi-selection controller.
        ClientPlayNetworking.registerGlobalReceiver(PcOrganizerPcContextStatePayload.TYPE, (payload, context) ->
                PcOrganizerClientHooks.handlePcContext(payload));
        ClientPlayNetworking.registerGlobalReceiver(PcGroupMoveResultPayload.TYPE, (payload, context) ->
                PcMultiSelectionClientController.handleResult(payload));

        // The PC organizer's ticks, its buttons and decorations on the PC screen, the egg overlay and tooltips.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Every tick the hooks run before the held-items overlay.
            PcOrganizerClientHooks.onClientTick(client);
            PcOrganizerHeldItemsClientOverlay.onClientTick(client);
        });
        // Fires for every screen that initializes, not only the PC. Whatever list
        // createPcOrganizerButtons returns is appended, so an empty list adds nothing. The
        // afterRender listener belongs to that screen instance's own event, so it lasts as long as
        // that screen does.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            Screens.getButtons(screen).addAll(PcOrganizerClientHooks.createPcOrganizerButtons(screen));
            ScreenEvents.afterRender(screen).register((drawn, drawContext, mouseX, mouseY, tickDelta) ->
                    PcOrganizerClientHooks.renderPcOrganizerDecorations(drawn, drawContext));
        });
        // Called every HUD frame; the overlay gets only the draw context.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> CobbreedingEggProgressOverlay.render(drawContext));
        // Called for every item tooltip, with lines being the list the service may add to.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> BreedingEggTooltipService.append(stack, lines));

        // The recipe viewers' catalog is asked for once per server joined; the server streams it in fragments.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                PcOrganizerNetworkBridge.sendToServer(new JeiCatalogRequestPayload()));
        // Wheel state, server palette, catalog cache and held state (through
        // handleHeldState(null)) are cleared. Nothing from one server is left for the next one
        // joined.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            PetYourCobblemonWheelClient.clearWheelState();
            PcBoxHighlightServerPalette.clearReceived();
            JeiCatalogClientCache.reset();
            PcOrganizerClientController.handleHeldState(null);
        });
        // Keys for the screens nothing else opens; the trainer card one only with Radical Cobblemon Trainers.
        class_304 typeChartKey = KeyBindingHelper.registerKeyBinding(new class_304("key.cobblemon_qol_suite.open_type_chart", GLFW.GLFW_KEY_Y, TrainerCardClientCompatibility.KEY_CATEGORY));
        // Without the RCT mod the key is never registered and stays null, which the tick loop
        // below checks.
        class_304 trainerCardKey = FabricLoader.getInstance().isModLoaded(TrainerCardClientCompatibility.RCT_MOD_ID)
                ? KeyBindingHelper.registerKeyBinding(new class_304(TrainerCardClientCompatibility.KEY_ID, GLFW.GLFW_KEY_J, TrainerCardClientCompatibility.KEY_CATEGORY))
                : null;
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, opening the screen once for each true result.
            while (typeChartKey.method_1436()) {
                TypeChartScreen.open();
            }
            // The null check comes first, so method_1436 is never called on a missing key.
            while (trainerCardKey != null && trainerCardKey.method_1436()) {
                TrainerCardClientCompatibility.openTrainerCardScreen();
            }
        });
        // /cqsclient opens the settings once the chat that sent it has closed, so the chat is not their parent.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal(ClientConfigMenuActions.CLIENT_COMMAND_ROOT).executes(context -> {
                    // Returns 1 to Brigadier as the command's result.
                    context.getSource().getClient().method_18858(ClientConfigMenuActions::openConfigScreen);
                    return 1;
                })));
        // EMI reloads its recipes once the catalog is complete and EMI reports itself loaded.
        if (FabricLoader.getInstance().isModLoaded("emi")) {
            // Registered only when emi is loaded, so onClientTick never runs without it.
            ClientTickEvents.END_CLIENT_TICK.register(client -> CobblemonQoLEmiPlugin.onClientTick());
        }
    }
}
