// Stand-in for Cobblemon's CobblemonItemTags: the item tags the held-item rules read.
package com.cobblemon.mod.common.api.tags;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

public final class CobblemonItemTags {
    public static final class_6862<class_1792> BLACKLISTED_ITEMS_TO_HOLD = new class_6862<>(class_2960.method_60655("cobblemon", "blacklisted_items_to_hold"));
    public static final class_6862<class_1792> WHITELISTED_ITEMS_TO_HOLD = new class_6862<>(class_2960.method_60655("cobblemon", "whitelisted_items_to_hold"));

    private CobblemonItemTags() {
    }
}
