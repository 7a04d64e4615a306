/*
 * Swappable static send callbacks that let shared code send payloads without depending on how the
 * network side is set up. Both start as no-ops, so any send made before the matching setter runs
 * is dropped silently.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PcOrganizerNetworkBridge {
    private static Consumer<class_8710> clientSender = payload -> {
    };
    private static BiConsumer<class_3222, class_8710> serverSender = (player, payload) -> {
    };

    private PcOrganizerNetworkBridge() {
    }

    public static void setClientSender(Consumer<class_8710> sender) {
        // Null puts the no-op back instead of storing null, so sendToServer never fails on a
        // missing sender.
        clientSender = sender == null ? payload -> {
        } : sender;
    }

    public static void setServerSender(BiConsumer<class_3222, class_8710> sender) {
        serverSender = sender == null ? (player, payload) -> {
        } : sender;
    }

    public static void sendToServer(class_8710 payload) {
        clientSender.accept(payload);
    }

    /**
     * Sends nothing until setServerSender has been given a real callback.
     */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        serverSender.accept(player, payload);
    }
}
