// Stand-in for Cobblemon's ElementalType: a Pokémon/move type with its name, colour (hue, 0xRRGGBB), and its place
// in Cobblemon's order, which is also its column in the type icon atlas.
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class ElementalType {
    private final String name;
    private final int primaryColor;
    private final int textureXMultiplier;

    public ElementalType(String name, int primaryColor, int textureXMultiplier) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.type." + name);
    }

    public String showdownId() {
        return name;
    }

    public int getHue() {
        return primaryColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getOrder() {
        return textureXMultiplier;
    }

    public int getTextureXMultiplier() {
        return textureXMultiplier;
    }

    @Override
    public String toString() {
        return name;
    }
}
