// Stand-in for the game's network connection between a server player and its client, inside one JVM. Each payload
// crosses as bytes: its type id and its body written by the codec registered for its direction (Fabric API's
// PayloadTypeRegistry), read back on the other side, which must consume every byte. The decoded copy then goes to
// the receiver registered for its type, on that side's thread. A player joined without a client keeps what it
// receives in receivedByClient() only.
package net.fabricmc.fabric.impl.networking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class LoopbackConnection implements PacketSender {
    private static final Map<UUID, LoopbackConnection> BY_PLAYER = new ConcurrentHashMap<>();
    private static volatile LoopbackConnection clientConnection;

    private final class_3222 player;
    private final class_310 client;
    private final List<class_8710> receivedByClient = new ArrayList<>();

    private LoopbackConnection(class_3222 player, class_310 client) {
        this.player = player;
        this.client = client;
    }

    /** Connects the player; with a client, that client's sends go over this connection. */
    public static LoopbackConnection open(class_3222 player, class_310 client) {
        LoopbackConnection connection = new LoopbackConnection(player, client);
        BY_PLAYER.put(player.method_5667(), connection);
        if (client != null) {
            clientConnection = connection;
        }
        return connection;
    }

    public static LoopbackConnection of(class_3222 player) {
        LoopbackConnection connection = BY_PLAYER.get(player.method_5667());
        if (connection == null) {
            throw new IllegalStateException(player.method_7334().getName() + " is not connected");
        }
        return connection;
    }

    public static LoopbackConnection client() {
        LoopbackConnection connection = clientConnection;
        if (connection == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        return connection;
    }

    public void close() {
        BY_PLAYER.remove(player.method_5667(), this);
        if (clientConnection == this) {
            clientConnection = null;
        }
    }

    public class_3222 player() {
        return player;
    }

    public List<class_8710> receivedByClient() {
        return receivedByClient;
    }

    /** Server to client. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendPacket(class_8710 payload) {
        // Encodes and decodes at once on the caller's thread, so a codec error or an unregistered
        // type throws out of this send; the game's connection encodes later, in its network
        // pipeline.
        class_8710 received = cross(PayloadTypeRegistry.playS2C(), payload);
        receivedByClient.add(received);
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.receiver(received.method_56479().id());
        if (client != null && handler != null) {
            ClientPlayNetworking.Context context = new ClientPlayNetworking.Context(client, client.field_1724, this::sendToServer);
            client.execute(() -> handler.receive(received, context));
        }
    }

    /** Client to server. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendToServer(class_8710 payload) {
        class_8710 received = cross(PayloadTypeRegistry.playC2S(), payload);
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(received.method_56479().id());
        if (handler != null) {
            ServerPlayNetworking.Context context = new ServerPlayNetworking.Context(player.method_5682(), player, this);
            player.method_5682().execute(() -> handler.receive(received, context));
        }
    }

    @SuppressWarnings("unchecked")
    private static class_8710 cross(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        class_2960 type = payload.method_56479().id();
        class_9129 out = new class_9129();
        out.method_10812(type);
        ((class_9139<class_9129, class_8710>) registry.get(type)).encode(out, payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);

        class_9129 in = new class_9129(bytes);
        class_2960 receivedType = in.method_10810();
        class_8710 received = ((class_9139<class_9129, class_8710>) registry.get(receivedType)).decode(in);
        if (in.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + receivedType + " was larger than expected, found " + in.readableBytes() + " bytes extra");
        }
        return received;
    }
}
