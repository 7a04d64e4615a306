// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client end of the connection to a server.
// A command the player sends runs as a client command if Fabric API's client commands have it (as its mixin on
// this class makes it), otherwise as the player's command on the server.
package net.minecraft;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.fabric.impl.networking.LoopbackConnection;

public class class_634 {
    /** sendChatCommand: the command without its slash. */
    public void method_45730(String command) {
        if (!ClientCommandInternals.executeCommand(command)) {
            // The command runs at once on the in-process server instead of being sent in a packet.
            class_3222 player = LoopbackConnection.client().player();
            player.field_13995.method_3734().method_44252(player.method_5671(), command);
        }
    }
}
