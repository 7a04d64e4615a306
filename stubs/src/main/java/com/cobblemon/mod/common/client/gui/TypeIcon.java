// Stand-in for Cobblemon's TypeIcon: draws one (or two) elemental type icons from the types texture, recorded as a
// blit whose region's x is the type's texture column.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class TypeIcon {
    private final Number x;
    private final Number y;
    private final ElementalType type;
    private final ElementalType secondaryType;
    private final boolean small;

    /**
     * centeredX, both offsets and opacity are ignored in this stub, unlike Cobblemon, which shifts
     * and fades the icons with them.
     */
    public TypeIcon(Number x, Number y, ElementalType type, ElementalType secondaryType, boolean centeredX, boolean small,
            float secondaryOffset, float doubleCenteredOffset, float opacity) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.secondaryType = secondaryType;
        this.small = small;
    }

    public void render(class_332 graphics) {
        int size = small ? 9 : 18;
        class_2960 texture = class_2960.method_60655("cobblemon", small ? "textures/gui/types_small.png" : "textures/gui/types.png");
        graphics.method_25290(texture, x.intValue(), y.intValue(), type.getTextureXMultiplier() * size, 0, size, size, size * 18, size);
        if (secondaryType != null) {
            graphics.method_25290(texture, x.intValue() + size, y.intValue(), secondaryType.getTextureXMultiplier() * size, 0, size, size, size * 18, size);
        }
    }
}
