// Stand-in for CobbleSafari's PortalSpawnConfig: whether portal appearances are announced, and to how far.
package maxigregrze.cobblesafari.dungeon;

public final class PortalSpawnConfig {
    private static boolean notificationEnabled = true;
    private static int notificationRadius = 128;

    private PortalSpawnConfig() {
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static int getNotificationRadius() {
        return notificationRadius;
    }

    public static void setNotification(boolean enabled, int radius) {
        notificationEnabled = enabled;
        notificationRadius = radius;
    }
}
