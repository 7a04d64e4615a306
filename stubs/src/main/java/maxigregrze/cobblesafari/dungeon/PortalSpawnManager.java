// Stand-in for CobbleSafari's PortalSpawnManager: opens dungeon portals (a portal block with its block entity),
// announces each new one to the players within PortalSpawnConfig's radius when its notifications are on, and
// knows which are still active; a closed portal's block is gone.
package maxigregrze.cobblesafari.dungeon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PortalSpawnManager {
    private static final Map<UUID, DungeonPortalBlockEntity> ACTIVE = new HashMap<>();

    private PortalSpawnManager() {
    }

    public static DungeonPortalBlockEntity getActivePortalById(UUID portalId) {
        return ACTIVE.get(portalId);
    }

    /** Places a portal at the position, makes it active and announces it. */
    public static DungeonPortalBlockEntity openPortal(class_3218 world, class_2338 pos) {
        class_2680 state = new class_2680(DungeonPortalBlockEntity.PORTAL_BLOCK);
        world.method_8652(pos, state, 3);
        DungeonPortalBlockEntity portal = new DungeonPortalBlockEntity(pos, state, UUID.randomUUID());
        world.method_8438(portal);
        ACTIVE.put(portal.getPortalId(), portal);
        announcePortal(world, pos);
        return portal;
    }

    private static void announcePortal(class_3218 world, class_2338 pos) {
        if (!PortalSpawnConfig.isNotificationEnabled()) {
            return;
        }
        for (class_3222 player : world.method_18456()) {
            if (player.method_24515().method_19771(pos, PortalSpawnConfig.getNotificationRadius())) {
                player.method_43496(class_2561.method_43469("cobblesafari.dungeon.portal.appeared",
                        pos.method_10263(), pos.method_10264(), pos.method_10260()));
            }
        }
    }

    /** The portal closes: it is no longer active and its block is removed. */
    public static void closePortal(class_3218 world, DungeonPortalBlockEntity portal) {
        ACTIVE.remove(portal.getPortalId());
        world.method_8544(portal.method_11016());
        world.method_8652(portal.method_11016(), new class_2680(net.minecraft.class_2246.field_10124), 3);
    }
}
