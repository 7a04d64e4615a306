// Stand-in for the game as Fabric runs it: a server (Minecraft's stand-in) and the one client of this JVM, with the
// mods started by the stand-in Fabric Loader, and the Fabric API events fired where the game fires them: commands
// registered with the server's dispatcher, server and client ticks, joins and disconnects (over a loopback
// connection, which also shows the player's game messages on the client), entity use, a player's death, data pack
// reload and the server stopping; render() draws the client's screen. The first player joined plays on the client;
// later ones join without a client. Runs inside the mixin class loader.
package net.fabricmc.loader.impl.game;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3244;
import net.minecraft.class_3966;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_6860;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

/**
 * Wires one MinecraftServer to the client singleton. The constructor points the world at gameDir,
 * sets the client's game folder and fires CommandRegistrationCallback on the new server's
 * dispatcher, so start() starts the loader before any instance exists. join() gives only the first
 * player a client world and client player. That player's network handler sends game messages
 * through MODIFY_GAME into the client's chat via client.execute. disconnect() undoes a join and
 * clears the client side only for the client's own player. stop() walks a copy of the connections
 * because disconnect() removes from that list.
 */
public final class StandInGame {
    private final MinecraftServer server = new MinecraftServer();
    private final class_310 client = class_310.method_1551();
    private final List<LoopbackConnection> connections = new ArrayList<>();

    private StandInGame(Path gameDir) {
        server.setWorldDirectory(gameDir.resolve("world"));
        // The client's game folder is the one Fabric was started with (its config/ is the loader's config dir).
        client.field_1697 = gameDir.toFile();
        class_2170 commands = server.method_3734();
        CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), commands.getRegistryAccess(), commands.getEnvironment());
    }

    /** Starts the mods (once per JVM) with their config under gameDir/config, then a new server. */
    public static StandInGame start(Path gameDir) {
        FabricLoaderImpl.start(gameDir, true);
        return new StandInGame(gameDir);
    }

    public MinecraftServer server() {
        return server;
    }

    public class_310 client() {
        return client;
    }

    /** Connects the player; the first one plays on the client. */
    public class_3222 join(String name) {
        class_3222 player = server.joinPlayer(name);
        boolean onClient = client.field_1724 == null;
        LoopbackConnection connection = LoopbackConnection.open(player, onClient ? client : null);
        connections.add(connection);
        if (onClient) {
            client.field_1687 = new class_638(class_1937.field_25179);
            client.field_1724 = new class_746(client.field_1687, player.method_7334());
        }
        player.field_13987 = new class_3244(player) {
            @Override
            public void sendGameMessage(class_2561 message, boolean overlay) {
                if (onClient && client.field_1724 != null) {
                    client.execute(() -> client.field_1724.method_7353(
                            ClientReceiveMessageEvents.MODIFY_GAME.invoker().modifyReceivedGameMessage(message, overlay), overlay));
                }
            }
        };
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, connection, server);
        if (onClient) {
            ClientCommandInternals.setActiveDispatcher(server.method_3734().getRegistryAccess());
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), connection::sendToServer, client);
        }
        return player;
    }

    public void disconnect(class_3222 player) {
        LoopbackConnection connection = LoopbackConnection.of(player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        player.field_13987 = null;
        server.method_3760().method_14611(player);
        connection.close();
        connections.remove(connection);
        if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
            client.field_1724 = null;
            client.field_1687 = null;
            client.method_1507(null);
        }
    }

    /** One server tick between its tick events, then one client tick. */
    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
        server.method_3748(() -> true);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        client.method_5383();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Draws a frame of the client's screen, if one is open, with the mouse where the window has it (scaled). */
    public void render(class_332 graphics) {
        if (client.field_1755 != null) {
            double scale = client.method_22683().method_4495();
            client.field_1755.method_47413(graphics, (int) (client.field_1729.method_1603() / scale),
                    (int) (client.field_1729.method_1604() / scale), client.tickDelta);
        }
    }

    /** Runs the command as the player, as typed in chat (without the slash). */
    public int command(class_3222 player, String command) {
        return server.method_3734().method_44252(player.method_5671(), command);
    }

    /** The client's player opens the chat, types the line and presses Enter, through the client's keyboard. */
    public void chat(String line) {
        client.method_1507(new class_408(""));
        long window = client.method_22683().method_4490();
        line.chars().forEach(character -> client.field_1774.method_1457(window, character, 0));
        client.field_1774.method_1466(window, GLFW.GLFW_KEY_ENTER, 0, GLFW.GLFW_PRESS, 0);
    }

    /** The player uses (right-clicks) the entity with the hand: UseEntityCallback decides first. */
    public class_1269 useEntity(class_3222 player, class_1297 entity, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, entity, new class_3966(entity));
    }

    /** Deals the player deadly damage: unless a listener keeps it alive, it dies and its inventory drops. */
    public boolean kill(class_3222 player, String damageType) {
        if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(player, new class_1282(damageType), Float.MAX_VALUE)) {
            return false;
        }
        player.method_6033(0F);
        class_2371<class_1799> main = player.method_31548().field_7547;
        for (int slot = 0; slot < main.size(); slot++) {
            player.method_7328(main.get(slot), true);
            main.set(slot, class_1799.field_8037);
        }
        return true;
    }

    /** /reload: the data packs are read again. */
    public void reloadDataPacks() {
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, new class_6860() {
        }, true);
    }

    /** Disconnects everyone, then the server stops. */
    public void stop() {
        for (LoopbackConnection connection : List.copyOf(connections)) {
            disconnect(connection.player());
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }
}
