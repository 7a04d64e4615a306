// Stand-in for Fabric API's ServerPlayNetworking: the server's receivers of client payloads (run on the server
// thread) and sending a payload to a player over its connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** False when the type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // Unlike Fabric API, which throws when the type has no C2S codec in PayloadTypeRegistry,
        // any type is accepted here.
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        LoopbackConnection.of(player).sendPacket(payload);
    }

    /** The receiver of the type, or null. */
    public static PlayPayloadHandler<?> receiver(class_2960 type) {
        return RECEIVERS.get(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player, PacketSender responseSender) {
    }
}
