/*
 * Exercises the mod end to end through a StandInGame that StartedGame.start boots for every test,
 * with one joined player, and that tearDown stops again. Each test sets off one action in the
 * game: a command, a posted Cobblemon event, a payload sent with PcOrganizerNetworkBridge, a tick,
 * a disconnect or a death. It then asserts on what the server player, the client or the mod's
 * static caches hold afterwards. The bidoof and captureIntoPc helpers give every test the same
 * species and the same capture path.
 */
package net.brarilia.cobblemonqolsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.serverhandling.storage.pc.ReleasePCPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import dev.ftb.mods.ftbultimine.api.crop.RegisterCropLikeHandlerEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightServerPalette;
import net.brarilia.cobblemonqolsuite.compat.CobblemonCropLikeHandler;
import net.brarilia.cobblemonqolsuite.compat.jei.client.JeiCatalogClientCache;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldInventoryClickPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldOpenPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerHeldStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerProtectionTogglePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerRequestStatePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerStatePayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.PokemonSpeciesNameResolver;
import net.brarilia.cobblemonqolsuite.tracker.PokemonSessionStatisticsService;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3288;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod started from its fabric.mod.json: each join of the entrypoints, seen from the game. */
class CobblemonQoLSuiteFabricTest {
    /**
     * JUnit creates a new test instance for each test method, so these initializers start a fresh
     * game and join a player every time.
     */
    private final StandInGame game = StartedGame.start();
    private final class_3222 player = game.join("Ash");

    @AfterEach
    void tearDown() {
        game.stop();
    }

    /**
     * Reduces chat components to plain strings so assertions compare text, not styling.
     */
    private static List<String> texts(List<class_2561> messages) {
        return messages.stream().map(class_2561::getString).toList();
    }

    private static Pokemon bidoof() {
        // Looks the species up first, so a later call in the same JVM reuses the registration
        // instead of registering Bidoof again.
        Species bidoof = PokemonSpecies.getByName("bidoof");
        return new Pokemon(bidoof != null ? bidoof : PokemonSpecies.register(new Species("Bidoof", 399, ElementalTypes.NORMAL)));
    }

    /**
     * Follows a capture in order: it sets the owner and stores the Pokemon in the owner's PC
     * before posting POKEMON_CAPTURED. Listeners therefore see it already stored, and the release
     * test can read its store coordinates.
     */
    private Pokemon captureIntoPc(class_3222 owner) {
        Pokemon pokemon = bidoof();
        pokemon.setOwner(owner);
        PokemonStorage.pc(owner).add(pokemon);
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, owner));
        return pokemon;
    }

    @Test
    void commandIsAnsweredThroughTheRegisteredDispatcher() {
        game.command(player, "cqs info");

        // getLast checks only the newest chat line, which is the reply to this command.
        assertTrue(texts(player.getChatMessages()).getLast().startsWith("Cobblemon QoL Suite: spawn notifications"));
    }

    @Test
    void ftbUltimineReceivesTheCropHandler() {
        assertTrue(RegisterCropLikeHandlerEvent.collectHandlers().contains(CobblemonCropLikeHandler.INSTANCE));
    }

    @Test
    void dataPackReloadLetsANewPacksSpeciesNamesIn() throws IOException {
        Species species = bidoof().getSpecies();
        // Before any pack is enabled, the species resolves to its plain name.
        assertEquals("Bidoof", PokemonSpeciesNameResolver.resolve(game.server(), species));
        Path lang = game.server().method_27050(class_5218.field_24186).resolve("names/assets/cobblemon/lang");
        Files.createDirectories(lang);
        // A lang file under a folder named names, enabled below as the pack file/names, maps the
        // Bidoof name key to "Bidoof Prime".
        Files.writeString(lang.resolve("en_us.json"), "{\"cobblemon.species.bidoof.name\": \"Bidoof Prime\"}");
        game.server().method_3836().enable(new class_3288("file/names", () -> null));

        // Enabling the pack alone changes nothing. The new name appears only after
        // reloadDataPacks, and the assertions on both sides of the reload check exactly that.
        assertEquals("Bidoof", PokemonSpeciesNameResolver.resolve(game.server(), species));
        game.reloadDataPacks();
        assertEquals("Bidoof Prime", PokemonSpeciesNameResolver.resolve(game.server(), species));
    }

    @Test
    void pcOrganizerRequestIsAnsweredOverTheLoopback() {
        PcOrganizerNetworkBridge.sendToServer(new PcOrganizerRequestStatePayload());

        // The loopback records every payload sent to the client, and the answer is expected to be
        // the last one.
        List<class_8710> received = LoopbackConnection.of(player).receivedByClient();
        assertNotNull(assertInstanceOf(PcOrganizerStatePayload.class, received.getLast()).snapshot);
    }

    @Test
    void joiningSendsThePaletteToTheClientAndLeavingDropsIt() {
        // The join in the field initializer has already delivered the palette, and disconnect must
        // clear it again.
        assertNotNull(PcBoxHighlightServerPalette.received());

        game.disconnect(player);

        assertNull(PcBoxHighlightServerPalette.received());
    }

    @Test
    void serverTicksStreamTheRecipeCatalogTheClientAskedForOnJoining() {
        // Compares identity, not equality: one tick must replace the cached catalog object.
        JeiCatalogData before = JeiCatalogClientCache.currentCatalog();

        game.tick();

        assertNotSame(before, JeiCatalogClientCache.currentCatalog());
    }

    @Test
    void captureChainReachesTheClientChat() {
        captureIntoPc(player);

        // The text is read through game.client(), so the chain message must have reached the
        // client side, not only the server player.
        assertTrue(texts(game.client().field_1724.getChatMessages()).contains("Capture chain: Bidoof x1"));
    }

    @Test
    void shinySpawnAnnouncementShowsAWaypointLinkOnTheClient() {
        // Only the entity's coordinates are asserted. The announcement must end with 12, 64, -5
        // followed by the waypoint link text.
        player.method_5814(0, 64, 0);
        Pokemon pokemon = bidoof();
        pokemon.setShiny(true);
        PokemonEntity entity = new PokemonEntity(game.server().method_30002(), pokemon);
        entity.method_5814(12, 64, -5);
        game.server().method_30002().method_8649(entity);

        // The spawn event is posted by hand after the entity is added to the world, and one tick
        // runs before the client chat is read.
        CobblemonEvents.ENTITY_SPAWN.post(new SpawnEvent<>(entity));
        game.tick();

        assertTrue(texts(game.client().field_1724.getChatMessages()).getLast().endsWith("at 12, 64, -5. [Waypoint]"));
    }

    @Test
    void sessionStatisticsRestartWhenThePlayerComesBack() {
        captureIntoPc(player);
        assertEquals(1, PokemonSessionStatisticsService.get(player).captures());

        // Leaving and joining again under the same name gives a new player object whose session
        // capture count starts at 0 again.
        game.disconnect(player);
        class_3222 back = game.join("Ash");

        assertEquals(0, PokemonSessionStatisticsService.get(back).captures());
    }

    @Test
    void protectedPokemonIsNotReleased() {
        Pokemon pokemon = captureIntoPc(player);
        // The PC position is read from the stored Pokemon, which works because captureIntoPc put
        // it in the PC first.
        PCPosition position = (PCPosition) pokemon.getStoreCoordinates().get().getPosition();
        PcOrganizerProtectionTogglePayload toggle = new PcOrganizerProtectionTogglePayload();
        toggle.pokemonId = pokemon.getUuid();
        // The toggle carries only the Pokemon's UUID. It is sent before the release request, so
        // the handler sees the Pokemon already protected.
        PcOrganizerNetworkBridge.sendToServer(toggle);

        ReleasePCPokemonHandler.INSTANCE.handle(player, position, pokemon.getUuid());

        // assertSame checks that the very same Pokemon is still at that position. The last chat
        // line must be the refusal.
        assertSame(pokemon, PokemonStorage.pc(player).get(position));
        assertEquals("This Pokémon is protected and cannot be released.", texts(player.getChatMessages()).getLast());
    }

    @Test
    void cursorItemsGoBackToTheInventoryBeforeItDropsOnDeath() {
        // Registers an item under cobblemon:oran_berry, so a stack of 3 can be put into slot 5 of
        // the collection reached through method_31548().field_7547.
        class_1792 berry = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", "oran_berry"), new class_1792());
        player.method_31548().field_7547.set(5, new class_1799(berry, 3));
        PcOrganizerNetworkBridge.sendToServer(new PcOrganizerHeldOpenPayload());
        List<class_8710> received = LoopbackConnection.of(player).receivedByClient();
        PcOrganizerHeldInventoryClickPayload click = new PcOrganizerHeldInventoryClickPayload();
        // The click quotes the session id and cursor version from the latest held state the server
        // sent.
        click.sessionId = assertInstanceOf(PcOrganizerHeldStatePayload.class, received.getLast()).state.sessionId;
        click.expectedVersion = ((PcOrganizerHeldStatePayload) received.getLast()).state.cursorVersion;
        click.inventorySlot = 5;
        PcOrganizerNetworkBridge.sendToServer(click);
        // After the click, the held state reports all 3 items on the cursor, taken from slot 5.
        assertEquals(3, ((PcOrganizerHeldStatePayload) received.getLast()).state.cursorItemCount);

        game.kill(player, "lava");

        // Adds up the stack counts of every item entity in the world. Exactly 3 means the cursor
        // stack was neither lost nor doubled when the player died.
        int dropped = 0;
        for (class_1297 entity : game.server().method_30002().method_27909()) {
            dropped += entity instanceof class_1542 item ? item.method_6983().method_7947() : 0;
        }
        assertEquals(3, dropped);
    }
}
