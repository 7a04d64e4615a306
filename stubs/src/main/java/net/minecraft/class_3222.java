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

    /** networkHandler: the connection to the player's client, null while none is open. */
    public class_3244 field_13987;

    /** sendMessage: kept, and sent to the client. */
    @Override
    public void method_43496(class_2561 message) {
        super.method_43496(message);
        if (field_13987 != null) {
            field_13987.sendGameMessage(message, false);
        }
    }

    /** sendMessage(message, overlay): kept, and sent to the client. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        super.method_7353(message, overlay);
        if (field_13987 != null) {
            field_13987.sendGameMessage(message, overlay);
        }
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
