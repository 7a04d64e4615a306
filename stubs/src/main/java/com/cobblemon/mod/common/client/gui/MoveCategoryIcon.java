// Stand-in for Cobblemon's MoveCategoryIcon: draws a damage category's icon, recorded as a blit of its texture.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class MoveCategoryIcon {
    private final Number x;
    private final Number y;
    private final DamageCategory category;

    /**
     * The opacity argument is ignored in this stub, unlike Cobblemon, where it sets the icon's
     * alpha.
     */
    public MoveCategoryIcon(Number x, Number y, DamageCategory category, float opacity) {
        this.x = x;
        this.y = y;
        this.category = category;
    }

    public void render(class_332 graphics) {
        graphics.method_25290(class_2960.method_60655("cobblemon", "textures/gui/move_category_" + category.getName() + ".png"),
                x.intValue(), y.intValue(), 0, 0, 12, 8, 12, 8);
    }
}
