// Stand-in for CobbleSafari's dungeon portal block entity (block cobblesafari:dungeon_portal), which carries the
// portal's id.
package maxigregrze.cobblesafari.dungeon;

import java.util.UUID;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class DungeonPortalBlockEntity extends class_2586 {
    public static final class_2248 PORTAL_BLOCK = class_2378.method_10230(
            class_7923.field_41175, class_2960.method_60655("cobblesafari", "dungeon_portal"), new class_2248());

    private final UUID portalId;

    public DungeonPortalBlockEntity(class_2338 pos, class_2680 state, UUID portalId) {
        super(pos, state);
        this.portalId = portalId;
    }

    public UUID getPortalId() {
        return portalId;
    }
}
