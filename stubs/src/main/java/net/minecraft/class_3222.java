// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player connected to a server, in one of its worlds.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return field_13995;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** hasPermissionLevel: by the server's operator list. */
    public boolean method_5687(int level) {
        return field_13995.method_3835(method_7334()) >= level;
    }

    /** getCommandSource: a source at this player, with the player's permission level. */
    public class_2168 method_5671() {
        return new class_2168(field_13995, method_51469(), this, field_13995.method_3835(method_7334()),
                method_7334().getName(), method_5476());
    }
}
