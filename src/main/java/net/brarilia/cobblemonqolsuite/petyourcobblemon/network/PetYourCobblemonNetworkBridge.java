/*
 * Holds replaceable send functions so feature code can send payloads in either direction without
 * touching networking setup directly. Networking code installs the senders through the two
 * setters. Until a sender is installed, or after null is passed, sends go to a no-op and are
 * silently dropped.
 */
package net.brarilia.cobblemonqolsuite.petyourcobblemon.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PetYourCobblemonNetworkBridge {

    private static Consumer<class_8710> clientSender = payload -> {};
    private static BiConsumer<class_3222, class_8710> serverSender = (player, payload) -> {};

    private PetYourCobblemonNetworkBridge() {
    }

    public static void setClientSender(Consumer<class_8710> sender) {
        // Null falls back to a no-op instead of being stored, so `sendToServer` never calls
        // through a null reference.
        clientSender = sender == null ? payload -> {} : sender;
    }

    public static void setServerSender(BiConsumer<class_3222, class_8710> sender) {
        serverSender = sender == null ? (player, payload) -> {} : sender;
    }

    public static void sendToServer(class_8710 payload) {
        clientSender.accept(payload);
    }

    public static void sendToClient(class_3222 player, class_8710 payload) {
        serverSender.accept(player, payload);
    }
}
