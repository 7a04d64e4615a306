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
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnNotificationServiceTest {
    @TempDir
    Path configDir;

    private final List<class_8710> sent = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer();

    @AfterEach
    void tearDown() {
        SpawnNotificationService.onServerStopping();
        PcOrganizerNetworkBridge.setServerSender(null);
    }

    private class_3222 setUp(String webhook) {
        CobblemonQoLConfig.load(configDir);
        CobblemonQoLConfig.spawnNotifications.journeyMap.autoCreateWaypoints = true;
        CobblemonQoLConfig.spawnNotifications.discord.enabled = webhook != null;
        CobblemonQoLConfig.spawnNotifications.discord.webhookUrl = webhook;
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(CobblemonQoLConfig.spawnNotifications);
        PcOrganizerNetworkBridge.setServerSender((player, payload) -> sent.add(payload));
        class_3222 player = server.joinPlayer("Ash");
        player.method_5814(0, 64, 0);
        return player;
    }

    private PokemonEntity spawn(Species species, boolean shiny) {
        Pokemon pokemon = new Pokemon(species);
        pokemon.setShiny(shiny);
        pokemon.setLevel(12);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(10, 64, -3);
        server.method_30002().method_8649(entity);
        SpawnNotificationService.onPokemonEntityObserved(entity);
        return entity;
    }

    private static Species species(String name, String... labels) {
        Species species = new Species(name, 1, ElementalTypes.NORMAL);
        species.getLabels().addAll(List.of(labels));
        return species;
    }

    @Test
    void shinySpawnIsAnnouncedWithWaypointAndWebhookAndHeldByCooldown() throws Exception {
        LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.createContext("/hook", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        listener.start();
        try {
            class_3222 player = setUp("http://127.0.0.1:" + listener.getAddress().getPort() + "/hook");
            PokemonEntity entity = spawn(species("Pikachu"), true);
            SpawnNotificationService.onPokemonEntityObserved(entity);

            assertEquals(1, player.getChatMessages().size());
            String line = player.getChatMessages().getFirst().getString();
            assertTrue(line.startsWith("Shiny ★ Pikachu (Lv. 12) has appeared near Ash in the Overworld at 10, 64, -3."), line);
            assertTrue(line.contains("<<cqs_jm:"), line);
            assertTrue(sent.getFirst() instanceof JourneyMapWaypointPayload payload
                    && payload.action() == JourneyMapWaypointPayload.Action.CREATE);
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
        spawn(species("Rattata"), false);
        assertEquals(2, player.getChatMessages().size());

        SpawnNotificationService.onPokemonCaptured(new PokemonCapturedEvent(legendary.getPokemon(), player));
        mythical.method_5650(class_1297.class_5529.field_26999);
        for (int tick = 0; tick < 20; tick++) {
            server.method_3748(() -> true);
        }
        SpawnNotificationService.onServerTick(server);

        assertEquals("Legendary Mewtwo was caught by Ash.", player.getChatMessages().get(2).getString());
        assertEquals("Mythical Mew has despawned.", player.getChatMessages().get(3).getString());
        assertEquals(2, sent.stream().filter(payload -> payload instanceof JourneyMapWaypointPayload waypoint
                && waypoint.action() == JourneyMapWaypointPayload.Action.REMOVE).count());
    }
}
