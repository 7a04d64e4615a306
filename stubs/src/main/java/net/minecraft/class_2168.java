// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (the console or an entity), where,
// and with which permission level. Its output goes to the player's chat for a player source, else to the server
// console (MinecraftServer.getConsoleMessages()).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER_EXCEPTION =
            new SimpleCommandExceptionType(class_2561.method_43470("A player is required to run this command here"));

    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;
    private final int level;
    private final String name;
    private final class_2561 displayName;

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity, int level, String name, class_2561 displayName) {
        this.server = server;
        this.world = world;
        this.entity = entity;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
    }

    /** The server console: level 4, in the overworld, no entity. */
    public static class_2168 console(MinecraftServer server) {
        return new class_2168(server, server.method_30002(), null, 4, "Server", class_2561.method_43470("Server"));
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** getEntity */
    public class_1297 method_9228() {
        return entity;
    }

    /** getName */
    public String method_9214() {
        return name;
    }

    /** getDisplayName */
    public class_2561 method_9223() {
        return displayName;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getPlayer: the player running the command, or null. */
    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER_EXCEPTION.create();
    }

    /** sendMessage */
    public void method_45068(class_2561 message) {
        output(message);
    }

    /** sendError: the message in red. */
    public void method_9213(class_2561 message) {
        output(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    /**
     * sendFeedback: to this source; when broadcast, also to every other operator online and, for a non-console
     * source, to the console, as "[name: message]" in grey italics (the game's chat.type.admin).
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        class_2561 feedback = feedbackSupplier.get();
        output(feedback);
        // No game rule is consulted in this stub; Minecraft sends to operators only while
        // sendCommandFeedback is on, and to the console only while logAdminCommands is on.
        if (broadcastToOps) {
            class_2561 admin = class_2561.method_43473().method_10852(class_2561.method_43470("["))
                    .method_10852(displayName).method_10852(class_2561.method_43470(": ")).method_10852(feedback)
                    .method_10852(class_2561.method_43470("]")).method_27695(class_124.field_1080, class_124.field_1056);
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player != entity && server.method_3760().method_14569(player.method_7334())) {
                    player.method_43496(admin);
                }
            }
            if (entity != null) {
                server.method_43496(admin);
            }
        }
    }

    private void output(class_2561 message) {
        if (entity instanceof class_1657 player) {
            player.method_43496(message);
        } else if (entity == null) {
            server.method_43496(message);
        }
    }
}
