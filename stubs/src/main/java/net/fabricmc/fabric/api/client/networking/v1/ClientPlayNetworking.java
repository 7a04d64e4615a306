// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers of server payloads (run on the client
// thread) and sending a payload to the server over the client's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** False when the type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // Unlike Fabric API, which throws when the type has no S2C codec in PayloadTypeRegistry,
        // any type is accepted here.
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Throws when the client is not connected. */
    public static void send(class_8710 payload) {
        LoopbackConnection.client().sendToServer(payload);
    }

    /** The receiver of the type, or null. */
    public static PlayPayloadHandler<?> receiver(class_2960 type) {
        return RECEIVERS.get(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_746 player, PacketSender responseSender) {
    }
}
