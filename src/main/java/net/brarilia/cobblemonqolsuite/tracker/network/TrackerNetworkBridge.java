/*
 * Lets tracker code send a payload to a player through whatever sender the platform code installs
 * with setServerSender. Until a sender is installed, or after null is passed, sends go to a no-op
 * and are dropped silently.
 */
package net.brarilia.cobblemonqolsuite.tracker.network;

import java.util.function.BiConsumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class TrackerNetworkBridge {
    private static BiConsumer<class_3222, class_8710> serverSender = (player, payload) -> {
    };

    private TrackerNetworkBridge() {
    }

    public static void setServerSender(BiConsumer<class_3222, class_8710> sender) {
        serverSender = sender != null ? sender : (player, payload) -> {
        };
    }

    public static void sendToClient(class_3222 player, class_8710 payload) {
        serverSender.accept(player, payload);
    }
}
