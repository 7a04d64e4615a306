/*
 * Tests the spawn notification service on a server whose outgoing payloads are captured. It checks
 * which spawns are announced, to whom, and with what chat text, waypoint and webhook post, plus
 * the capture and despawn follow-ups, the click command the client decorator builds from a
 * waypoint link, and the palette sent to a joining player. Through setUp, each test loads a fresh
 * config from a temporary directory, changes settings, rebuilds the compiled config the service
 * reads, and points the bridge sender into sent. Pokémon are spawned at 10, 64, -3 in the
 * overworld and reported to the service as observed. tearDown stops both notification services and
 * clears the sender so no state carries over.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SpawnNotificationServiceTest {
    @TempDir
    Path configDir;

    /**
     * Every payload the server would send to any player, in order and without encoding.
     */
    private final List<class_8710> sent = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer();

    @AfterEach
    void tearDown() {
        SpawnNotificationService.onServerStopping();
        CobbleSafariPortalNotificationService.onServerStopping();
        PcOrganizerNetworkBridge.setServerSender(null);
    }

    /**
     * A null webhook disables the Discord webhook. Ash stands at 0, 64, 0, about 10 blocks from
     * every spawn point.
     */
    private class_3222 setUp(String webhook) {
        CobblemonQoLConfig.load(configDir);
        CobblemonQoLConfig.spawnNotifications.journeyMap.autoCreateWaypoints = true;
        CobblemonQoLConfig.spawnNotifications.discord.enabled = webhook != null;
        CobblemonQoLConfig.spawnNotifications.discord.webhookUrl = webhook;
        // Rebuilt after every change, since the service reads only the compiled copy.
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(CobblemonQoLConfig.spawnNotifications);
        PcOrganizerNetworkBridge.setServerSender((player, payload) -> sent.add(payload));
        class_3222 player = server.joinPlayer("Ash");
        player.method_5814(0, 64, 0);
        return player;
    }

    private PokemonEntity spawn(Species species, boolean shiny) {
        return spawn(species, shiny, false);
    }

    private PokemonEntity spawn(Species species, boolean shiny, boolean alpha) {
        Pokemon pokemon = new Pokemon(species);
        pokemon.setShiny(shiny);
        pokemon.setAlpha(alpha);
        pokemon.setLevel(12);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(10, 64, -3);
        server.method_30002().method_8649(entity);
        // Every spawn is reported as observed once here. A test that reports the same entity again
        // is checking that it is not announced twice.
        SpawnNotificationService.onPokemonEntityObserved(entity);
        return entity;
    }

    /**
     * All test species share dex number 1. Only the name and labels differ, and the labels decide
     * categories such as legendary or mythical.
     */
    private static Species species(String name, String... labels) {
        Species species = new Species(name, 1, ElementalTypes.NORMAL);
        species.getLabels().addAll(List.of(labels));
        return species;
    }

    @Test
    void shinySpawnIsAnnouncedWithWaypointAndWebhookAndHeldByCooldown() throws Exception {
        LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port. The handler answers 204 with no body and queues
        // the request body so the test can wait for it.
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.createContext("/hook", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            posts.add(body);
        });
        listener.start();
        try {
            class_3222 player = setUp("http://127.0.0.1:" + listener.getAddress().getPort() + "/hook");
            PokemonEntity entity = spawn(species("Pikachu"), true);
            // A second observation of the same entity is held back by the cooldown, so the chat
            // still holds only one line.
            SpawnNotificationService.onPokemonEntityObserved(entity);

            assertEquals(1, player.getChatMessages().size());
            String line = player.getChatMessages().getFirst().getString();
            assertTrue(line.startsWith("Shiny ★ Pikachu (Lv. 12) has appeared near Ash in the Overworld at 10, 64, -3."), line);
            // The "<<cqs_jm:" marker in the raw line is what the client decorator turns into a
            // waypoint link.
            assertTrue(line.contains("<<cqs_jm:"), line);
            assertTrue(sent.getFirst() instanceof JourneyMapWaypointPayload payload
                    && payload.action() == JourneyMapWaypointPayload.Action.CREATE);
            // The post may arrive later, so the test waits up to 10 seconds for it; a null body
            // fails the check.
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertTrue(post != null && post.contains("A wild Shiny Pikachu appeared!"), post);
        } finally {
            listener.stop(0);
        }
    }

    @Test
    void captureAndDespawnSendLifecycleMessagesAndRemoveWaypoints() {
        class_3222 player = setUp(null);
        PokemonEntity legendary = spawn(species("Mewtwo", "legendary"), false);
        PokemonEntity mythical = spawn(species("Mew", "mythical"), false);
        // Rattata has no label and is not announced, so the two chat lines come from Mewtwo and
        // Mew only.
        spawn(species("Rattata"), false);
        assertEquals(2, player.getChatMessages().size());

        SpawnNotificationService.onPokemonCaptured(new PokemonCapturedEvent(legendary.getPokemon(), player));
        // Mew is removed, and 20 server ticks run before the service's own tick, which then finds
        // the entity gone and announces the despawn.
        mythical.method_5650(class_1297.class_5529.field_26999);
        for (int tick = 0; tick < 20; tick++) {
            server.method_3748(() -> true);
        }
        SpawnNotificationService.onServerTick(server);

        assertEquals("Legendary Mewtwo was caught by Ash.", player.getChatMessages().get(2).getString());
        assertEquals("Mythical Mew has despawned.", player.getChatMessages().get(3).getString());
        // The capture and the despawn each remove one waypoint, so there are two REMOVE payloads
        // in all.
        assertEquals(2, sent.stream().filter(payload -> payload instanceof JourneyMapWaypointPayload waypoint
                && waypoint.action() == JourneyMapWaypointPayload.Action.REMOVE).count());
    }

    /**
     * Each row gives the species, its label, the alpha flag and the word the chat line must start
     * with; an empty label cell arrives as null. Pidgey has no label and is announced as Special
     * only because the whitelist names it. Zubat is announced as Alpha from the flag alone.
     */
    @ParameterizedTest
    @CsvSource({"Mewtwo,legendary,false,Legendary", "Mew,mythical,false,Mythical", "Nihilego,ultra_beast,false,Ultra Beast",
            "Flutter Mane,paradox,false,Paradox", "Bulbasaur,starter,false,Starter", "Zubat,,true,Alpha", "Pidgey,,false,Special"})
    void eachCategoryReachesOnlyPermittedPlayersInRangeOfTheSpawn(String name, String label, boolean alpha, String shown) {
        class_3222 ash = setUp(null);
        SpawnNotificationConfig settings = CobblemonQoLConfig.spawnNotifications;
        // Starter needs both the category and its delivery flag turned on.
        settings.categories.starter = settings.delivery.sendForStarter = true;
        settings.delivery.minimumReceiverPermissionLevel = 2;
        settings.delivery.broadcastRadiusBlocks = 100;
        settings.delivery.crossDimensionBroadcast = false;
        settings.speciesFilters.whitelist = List.of("pidgey");
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(settings);
        // Gary is not made an operator, so he lacks permission level 2. Brock is an operator but
        // stands 500 blocks away, outside the 100-block radius. Misty is an operator but is moved
        // into another level while cross-dimension broadcast is off. That leaves Ash as the only
        // receiver.
        List<class_3222> others = List.of(server.joinPlayer("Gary"), server.joinPlayer("Brock"), server.joinPlayer("Misty"));
        for (class_3222 player : List.of(ash, others.get(1), others.get(2))) {
            server.method_3760().method_14582(player.method_7334());
        }
        others.get(1).method_5814(500, 64, 0);
        server.method_3847(class_1937.field_25180).method_8649(others.get(2));

        spawn(label == null ? species(name) : species(name, label), false, alpha);

        assertTrue(ash.getChatMessages().getFirst().getString().startsWith(shown + " "), ash.getChatMessages().toString());
        assertTrue(others.stream().allMatch(player -> player.getChatMessages().isEmpty()));
    }

    @Test
    void waypointLinkBecomesAJourneyMapCommandOnTheClient() {
        class_3222 player = setUp(null);
        spawn(species("Pikachu"), true);
        class_2561 line = JourneyMapChatDecorator.decorate(player.getChatMessages().getFirst());
        assertTrue(line.getString().endsWith("at 10, 64, -3. [Waypoint]"), line.getString());
        assertEquals("/jm wpedit [name:Pikachu,x:10,y:64,z:-3,dim:minecraft:overworld]", clickCommand(line));
    }

    /**
     * Returns the value from the first style in the text tree that has one. It checks the text
     * itself, then its siblings, then any translation arguments that are texts, and returns null
     * when none has a value.
     */
    private static String clickCommand(class_2561 text) {
        if (text.method_10866().method_10970() != null) {
            return text.method_10866().method_10970().method_10844();
        }
        List<Object> parts = new ArrayList<>(text.method_10855());
        if (text.method_10851() instanceof class_2588 translatable) {
            parts.addAll(List.of(translatable.method_11023()));
        }
        return parts.stream().filter(class_2561.class::isInstance).map(part -> clickCommand((class_2561) part))
                .filter(command -> command != null).findFirst().orElse(null);
    }

    @Test
    void joiningPlayerGetsThePaletteOfTheCurrentConfig() {
        class_3222 player = setUp(null);
        // Only the shiny color changes; the config is recompiled and the palette is sent straight
        // to the player.
        CobblemonQoLConfig.spawnNotifications.style.rarityColors.shiny = "#123456";
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(CobblemonQoLConfig.spawnNotifications);
        SpawnNotificationPaletteSync.send(player);

        class_9129 wire = new class_9129();
        // The sent palette goes through its codec so the check sees what the client decodes:
        // "#123456" arrives as the RGB int 0x123456.
        SpawnNotificationPalettePayload.STREAM_CODEC.encode(wire, (SpawnNotificationPalettePayload) sent.getFirst());
        assertEquals(0x123456, SpawnNotificationPalettePayload.STREAM_CODEC.decode(wire).palette().shinyRgb());
    }
}
