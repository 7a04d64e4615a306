// Stand-in for Minecraft's PlayerEntity (class_1657): a player with its game profile. Messages sent to the player
// are kept in order: chat lines in getChatMessages(), action-bar (overlay) lines in getActionBarMessages().
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final GameProfile gameProfile;
    private final List<class_2561> chatMessages = new ArrayList<>();
    private final List<class_2561> actionBarMessages = new ArrayList<>();

    public class_1657(class_1937 world, GameProfile gameProfile) {
        super(world);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return gameProfile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.getName());
    }

    /** sendMessage: a chat line. */
    public void method_43496(class_2561 message) {
        chatMessages.add(message);
    }

    /** sendMessage(message, overlay): the action bar when overlay, else chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
    }

    public List<class_2561> getChatMessages() {
        return chatMessages;
    }

    public List<class_2561> getActionBarMessages() {
        return actionBarMessages;
    }

    private final class_1661 inventory = new class_1661();
    /** playerScreenHandler */
    public final class_1723 field_7498 = new class_1723();
    /** currentScreenHandler */
    public class_1703 field_7512 = field_7498;

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** dropItem: the stack lands in the player's world as an item entity; null for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // The item entity stays at 0,0,0 with no velocity, pickup delay or thrower, and
        // retainOwnership is ignored; Minecraft drops it from the player's eye height.
        class_1542 entity = new class_1542(method_37908(), stack.method_7972());
        if (method_37908() instanceof class_3218 world) {
            world.method_8649(entity);
        }
        return entity;
    }

    /** isInSneakingPose */
    public boolean method_18276() {
        return method_5715();
    }

    /** getNameForScoreboard */
    public String method_5820() {
        return gameProfile.getName();
    }
}
