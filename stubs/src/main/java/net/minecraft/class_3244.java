// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server end of a player's connection.
package net.minecraft;

public class class_3244 {
    /** player */
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Sends a game message (chat, or the action bar when overlay) to the player's client; the stand-in has none. */
    public void sendGameMessage(class_2561 message, boolean overlay) {
    }
}
