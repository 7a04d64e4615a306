// Stand-in for Minecraft's MinecraftServer: the overworld, nether and end, the player manager with operators, the
// command manager, a tick counter and the console. joinPlayer(name) connects an offline-mode player in the
// overworld; what is sent to the console is kept in getConsoleMessages(). Tasks run at once on the caller's thread.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7225;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");
    private static final int OP_PERMISSION_LEVEL = 4;

    private final class_5455 registries = new class_5455() {
    };
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170(class_2170.class_5364.field_25419, new class_7157() {
    });
    private final List<class_2561> consoleMessages = new ArrayList<>();
    private int ticks;

    public MinecraftServer() {
        net.minecraft.class_2164.install();
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    public class_7225.class_7874 getRegistries() {
        return registries;
    }

    /** getRegistryManager */
    public class_5455 method_30611() {
        return registries;
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getWorld(key), null for an unknown dimension */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getTicks */
    public int method_3780() {
        return ticks;
    }

    /** tick: one server tick; every world ticks once. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        // shouldKeepTicking is ignored here, while Minecraft's server passes it on to each world's
        // tick.
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
        }
    }

    public void execute(Runnable task) {
        // Minecraft's server runs a task at once only when called on its own thread and otherwise
        // queues it for that thread; this stub never queues.
        task.run();
    }

    /** getPermissionLevel: operators have level 4, everyone else 0. */
    public int method_3835(GameProfile profile) {
        // Every operator gets 4 here, whereas Minecraft's server uses the level stored in that
        // operator's ops entry, so operators below 4 exist there.
        return playerManager.method_14569(profile) ? OP_PERMISSION_LEVEL : 0;
    }

    /** getCommandSource: the console, level 4. */
    public class_2168 method_3739() {
        return class_2168.console(this);
    }

    /** sendMessage: to the console (logged and kept). */
    public void method_43496(class_2561 message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }

    public List<class_2561> getConsoleMessages() {
        return consoleMessages;
    }

    /** Connects an offline-mode player (uuid from "OfflinePlayer:<name>") in the overworld. */
    public class_3222 joinPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, method_30002(), new GameProfile(uuid, name));
        playerManager.add(player);
        return player;
    }

    private final net.minecraft.class_3283 resourcePackManager = new net.minecraft.class_3283();
    private java.nio.file.Path worldDirectory = java.nio.file.Path.of("world");

    /** getDataPackManager */
    public net.minecraft.class_3283 method_3836() {
        return resourcePackManager;
    }

    /** getSavePath: the folder inside the world save. */
    public java.nio.file.Path method_27050(net.minecraft.class_5218 path) {
        return worldDirectory.resolve(path.method_27423());
    }

    public void setWorldDirectory(java.nio.file.Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }
}
