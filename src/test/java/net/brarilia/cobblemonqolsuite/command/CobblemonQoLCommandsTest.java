package net.brarilia.cobblemonqolsuite.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonQoLCommandsTest {
    @TempDir
    Path configDir;

    private final MinecraftServer server = new MinecraftServer();
    private class_3222 operator;
    private class_3222 guest;

    @BeforeEach
    void setUp() {
        CobblemonQoLConfig.load(configDir);
        CobblemonQoLCommands.registerCommands(server.method_3734().method_9235(), null, class_2170.class_5364.field_25419);
        operator = server.joinPlayer("Oak");
        server.method_3760().method_14582(operator.method_7334());
        guest = server.joinPlayer("Gary");
    }

    private List<String> run(class_3222 player, String command) {
        int before = player.getChatMessages().size();
        server.method_3734().method_44252(player.method_5671(), command);
        return player.getChatMessages().subList(before, player.getChatMessages().size()).stream().map(class_2561::getString).toList();
    }

    @Test
    void reloadSendsThePaletteToEveryPlayerAndIsRefusedToNonOperators() {
        List<class_8710> sent = new ArrayList<>();
        PcOrganizerNetworkBridge.setServerSender((player, payload) -> sent.add(payload));
        try {
            assertEquals(List.of("Cobblemon QoL Suite config reloaded."), run(operator, "cqs reload"));
            assertEquals(2, sent.stream().filter(SpawnNotificationPalettePayload.class::isInstance).count());
            assertTrue(run(guest, "cqs reload").stream().noneMatch(line -> line.contains("reloaded")));
            assertEquals(2, sent.size());
            assertTrue(run(guest, "cqs info").getFirst().startsWith("Cobblemon QoL Suite:"));
        } finally {
            PcOrganizerNetworkBridge.setServerSender(null);
        }
    }

    @Test
    void debugCommandsFollowTheConfigSwitchAndTheSpawnNotificationDebugState() {
        assertEquals(List.of("The debug command is disabled in the config."), run(operator, "cqs debug"));
        assertEquals(List.of("Spawn notification debug output enabled."), run(operator, "cqs debug spawnnotifications on"));
        assertEquals(List.of("Spawn notification debug output is on."), run(operator, "cqs debug spawnnotifications status"));
        assertEquals(List.of("Last spawn notification: none"), run(operator, "cqs debug spawnnotifications last"));
        run(operator, "cqs debug spawnnotifications off");
        assertEquals("Rare Despawn Protection", run(operator, "cqs debug despawnprotection").getFirst());
        assertEquals("Cobblemon Optimizations", run(operator, "cqs debug optimizations status").getFirst());
        assertEquals("Cobblemon QoL Suite diagnostics", run(operator, "cobblemonqol diagnose").getFirst());
    }
}
