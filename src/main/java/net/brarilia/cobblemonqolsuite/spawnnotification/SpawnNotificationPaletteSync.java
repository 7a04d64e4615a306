/*
 * Pushes the spawn-notification colour palette from the server to players. currentPayload reads
 * the compiled spawn-notification config each time it is called, so a send made after that config
 * changes carries the new colours. sendToAll repeats the single-player send for every player in
 * the server's player list. Null players and servers are ignored.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightServerPalette;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side palette sync for spawn notifications.
 */
public final class SpawnNotificationPaletteSync {
    private SpawnNotificationPaletteSync() {
    }

    public static void send(class_3222 player) {
        if (player == null) {
            return;
        }
        // The payload is built fresh for every recipient rather than shared.
        PcOrganizerNetworkBridge.sendToClient(player, currentPayload());
    }

    public static void sendToAll(MinecraftServer server) {
        if (server == null) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            send(player);
        }
    }

    public static SpawnNotificationPalettePayload currentPayload() {
        return new SpawnNotificationPalettePayload(
                PcBoxHighlightServerPalette.from(CobblemonQoLConfig.compiledSpawnNotifications)
        );
    }
}
