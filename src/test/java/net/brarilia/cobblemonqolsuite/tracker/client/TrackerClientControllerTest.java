/*
 * Checks how the client turns chain payloads into chat lines on the local player. Payloads first
 * go through the stream codec, so only fields that survive encoding reach the controller. Before
 * each test the player is placed in class_310.method_1551().field_1724 and Bidoof is registered,
 * so "bidoof" resolves to "Bidoof" while "unknownmon" stays raw. After each test the player is
 * removed and the chat-message flag is restored.
 */
package net.brarilia.cobblemonqolsuite.tracker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackerClientControllerTest {
    /**
     * JUnit makes a new test instance per test by default, so each test gets its own player with a
     * random UUID and an empty chat list.
     */
    private final class_746 player = new class_746(new MinecraftServer().method_30002(), new GameProfile(UUID.randomUUID(), "Ash"));

    @BeforeEach
    void joinWorld() {
        PokemonSpecies.clear();
        PokemonSpecies.register(new Species("Bidoof", 399, ElementalTypes.NORMAL));
        // The controller writes its chat lines to this player, and the tests read them back from
        // getChatMessages.
        class_310.method_1551().field_1724 = player;
    }

    @AfterEach
    void leaveWorld() {
        class_310.method_1551().field_1724 = null;
        // Turned off in brokenStreakNamesTheActionAndOptionalReason and must be on again for later
        // tests.
        CobblemonQoLConfig.trackerClient.showChainChatMessages = true;
    }

    @Test
    void chainPayloadBecomesAChatLineWithItsBreakdown() {
        TrackerChainMessagePayload payload = new TrackerChainMessagePayload();
        payload.kind = "tracking";
        payload.actionType = "capture";
        payload.speciesId = "bidoof";
        payload.count = 3;
        // shinyMultiplierText is left unset and comes out empty in the hover, which is why two
        // spaces follow "Shiny odds:" in the expected text.
        payload.nextShinyTierText = "10 (x2.0)";

        TrackerClientController.handleChainMessage(overTheWire(payload));

        class_2561 line = player.getChatMessages().getLast();
        assertEquals("Capture chain: Bidoof x3", line.getString());
        // The hover is read from the component at index 1 of method_10855(), so the line needs at
        // least two parts with the hover on the second.
        class_2568 hover = line.method_10855().get(1).method_10866().method_10969();
        assertTrue(hover.method_10891(class_2568.class_5247.field_24342).getString().contains("Shiny odds:  (next tier: 10 (x2.0))"));
    }

    @Test
    void brokenStreakNamesTheActionAndOptionalReason() {
        TrackerChainMessagePayload payload = new TrackerChainMessagePayload();
        payload.kind = "broken";
        payload.actionType = "ko";
        payload.speciesId = "unknownmon";
        payload.count = 4;

        TrackerClientController.handleChainMessage(overTheWire(payload));
        // With chain messages turned off, the second call, which skips the codec, must add no
        // line, leaving exactly one. That line uses the raw id for an unregistered species and
        // shows "ko" as "KO".
        CobblemonQoLConfig.trackerClient.showChainChatMessages = false;
        TrackerClientController.handleChainMessage(payload);

        assertEquals(1, player.getChatMessages().size());
        assertEquals("Your KO streak on unknownmon ended at 4.", player.getChatMessages().getFirst().getString());
    }

    /**
     * Encodes the payload into a buffer, copies out its readable bytes and decodes them from a new
     * buffer. A field the codec leaves out therefore arrives unset, just as it would on the
     * client.
     */
    private static TrackerChainMessagePayload overTheWire(TrackerChainMessagePayload payload) {
        class_9129 out = new class_9129();
        TrackerChainMessagePayload.STREAM_CODEC.encode(out, payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        return TrackerChainMessagePayload.STREAM_CODEC.decode(new class_9129(bytes));
    }
}
