/*
 * Tests how the suite reacts to the CobbleSafari portal manager and to JourneyMap on the client.
 * Opening a portal announces it in chat to nearby players and sends them a waypoint CREATE
 * payload. Closing it sends REMOVE, including to a player who left before the close and joins
 * again afterwards. A shiny spawn posted through the Cobblemon spawn event adds a JourneyMap
 * waypoint, and the capture event removes it. Each instance starts its own game, rebuilds the
 * notification config with auto waypoints on before each test, and restores the portal
 * notification setting and stops the game after.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.JourneymapClient;
import maxigregrze.cobblesafari.dungeon.DungeonPortalBlockEntity;
import maxigregrze.cobblesafari.dungeon.PortalSpawnConfig;
import maxigregrze.cobblesafari.dungeon.PortalSpawnManager;

import net.brarilia.cobblemonqolsuite.StartedGame;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload.Action;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.fabricmc.loader.impl.game.StandInGame;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CobbleSafari's portal announcement and JourneyMap's waypoints on the client, from the start. */
class PortalAndWaypointJoinsTest {
    private final StandInGame game = StartedGame.start();
    private final class_3218 overworld = game.server().method_30002();

    /**
     * The services read the compiled config, so it must be rebuilt after the flag changes.
     */
    @BeforeEach
    void autoCreateWaypoints() {
        CobblemonQoLConfig.spawnNotifications.journeyMap.autoCreateWaypoints = true;
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.from(CobblemonQoLConfig.spawnNotifications);
    }

    @AfterEach
    void tearDown() {
        // One test turns portal notifications off. Turning them back on with a range of 128 before
        // stopping keeps that static setting from carrying into the next test.
        PortalSpawnConfig.setNotification(true, 128);
        game.stop();
    }

    /**
     * Lists, in arrival order, the actions of the waypoint payloads the player's client has
     * received, skipping all other payloads.
     */
    private static List<Action> waypointActions(class_3222 player) {
        return LoopbackConnection.of(player).receivedByClient().stream()
                .filter(JourneyMapWaypointPayload.class::isInstance)
                .map(payload -> ((JourneyMapWaypointPayload) payload).action())
                .toList();
    }

    @Test
    void portalIsAnnouncedNearbyAndItsWaypointGoesWhenItClosesAlsoForAPlayerWhoLeft() {
        class_3222 ash = game.join("Ash");
        class_3222 misty = game.join("Misty");
        class_3222 brock = game.join("Brock");
        // At 1000 blocks away, Brock is out of range of the portal at 10, 64, -5, so he gets
        // neither the chat line nor a waypoint.
        brock.method_5814(1000, 64, 0);
        DungeonPortalBlockEntity portal = PortalSpawnManager.openPortal(overworld, new class_2338(10, 64, -5));

        for (class_3222 player : List.of(ash, misty)) {
            List<String> chat = player.getChatMessages().stream().map(class_2561::getString).toList();
            assertEquals(1, chat.size());
            assertTrue(chat.getFirst().startsWith("A Hoopa Portal has appeared in the Overworld at 10, 64, -5."));
            assertEquals(List.of(Action.CREATE), waypointActions(player));
        }
        assertTrue(brock.getChatMessages().isEmpty());

        // Misty leaves while the portal is still open, so its removal has to reach her when she
        // returns.
        game.disconnect(misty);
        PortalSpawnManager.closePortal(overworld, portal);
        // The removals are checked only after 20 ticks, so they may be sent on a later tick than
        // the close itself.
        game.tick(20);

        assertEquals(List.of(Action.CREATE, Action.REMOVE), waypointActions(ash));
        // Misty, joining again, receives only REMOVE and no second CREATE for a portal that is
        // already closed.
        assertEquals(List.of(Action.REMOVE), waypointActions(game.join("Misty")));
    }

    @Test
    void nothingIsSentWhileCobbleSafariNotificationsAreOff() {
        class_3222 ash = game.join("Ash");
        // Turning off the portal manager's own notification silences both the chat line and the
        // waypoint.
        PortalSpawnConfig.setNotification(false, 128);

        PortalSpawnManager.openPortal(overworld, new class_2338(10, 64, -5));

        assertTrue(ash.getChatMessages().isEmpty());
        assertTrue(waypointActions(ash).isEmpty());
    }

    @Test
    void clientsJourneyMapShowsASpawnsWaypointUntilItIsCaught() {
        class_3222 ash = game.join("Ash");
        Pokemon pokemon = new Pokemon(new Species("Bidoof", 399, ElementalTypes.NORMAL));
        pokemon.setShiny(true);
        PokemonEntity entity = new PokemonEntity(overworld, pokemon);
        entity.method_5814(12, 64, -5);
        overworld.method_8649(entity);

        // The spawn event reaches the client-side waypoint list. The newest entry is checked for
        // the species name, the block position and the dimension id.
        CobblemonEvents.ENTITY_SPAWN.post(new SpawnEvent<>(entity));
        Waypoint waypoint = JourneymapClient.INSTANCE.waypoints().getLast();
        assertEquals(List.of("Bidoof", new class_2338(12, 64, -5), "minecraft:overworld"),
                List.of(waypoint.getName(), waypoint.getBlockPos(), waypoint.getPrimaryDimension()));

        // The capture event removes that same waypoint from the client list.
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, ash));
        assertFalse(JourneymapClient.INSTANCE.waypoints().contains(waypoint));
    }
}
