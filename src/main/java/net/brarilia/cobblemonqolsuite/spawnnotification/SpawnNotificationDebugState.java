/*
 * Holds two process-wide values in volatile fields, so the latest write is seen from any thread:
 * the debug switch and the last message sent. reset() clears only the message, so the debug switch
 * stays as it was set.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_2561;

/**
 * Switch of the spawn-notification debug output and the last message that was sent. While on,
 * every observed spawn logs whether and why it was announced or skipped.
 */
public final class SpawnNotificationDebugState {
    private static volatile boolean enabled;
    private static volatile class_2561 lastMessage;

    private SpawnNotificationDebugState() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void recordMessage(class_2561 message) {
        lastMessage = message;
    }

    /**
     * The last announced message, or "none" before the first one.
     */
    public static class_2561 getLastMessage() {
        class_2561 message = lastMessage;
        // The field is read once into a local so the null check and the return see the same value.
        // When there is no message, a new literal is built, so callers never receive null.
        return message == null ? class_2561.method_43470("none") : message;
    }

    /**
     * Package-private; the service calls it when the server stops, so a later server start does
     * not show an old message.
     */
    static void reset() {
        lastMessage = null;
    }
}
