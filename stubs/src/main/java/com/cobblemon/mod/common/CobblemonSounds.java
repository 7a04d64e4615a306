// Stand-in for Cobblemon's CobblemonSounds: the sound events of the mod, registered in the sound registry.
package com.cobblemon.mod.common;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class CobblemonSounds {
    public static final class_3414 BERRY_HARVEST = register("block.berry.harvest");
    public static final class_3414 APRICORN_HARVEST = register("block.apricorn.pick");
    public static final class_3414 PC_CLICK = register("pc.click");
    public static final class_3414 GUI_CLICK = register("gui.click");

    private CobblemonSounds() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("cobblemon", path);
        return class_2378.method_10230(class_7923.field_41172, id, new class_3414(id));
    }
}
