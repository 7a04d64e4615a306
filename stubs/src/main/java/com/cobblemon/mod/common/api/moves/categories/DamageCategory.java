// Stand-in for Cobblemon's DamageCategory: physical, special or status, with its lang name.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.class_5250;

public interface DamageCategory {
    String getName();

    class_5250 getDisplayName();
}
