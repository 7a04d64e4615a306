// Stand-in for Cobblemon's DamageCategories: the three categories, named "cobblemon.move.category.<name>".
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class DamageCategories {
    public static final DamageCategory PHYSICAL = category("physical");
    public static final DamageCategory SPECIAL = category("special");
    public static final DamageCategory STATUS = category("status");

    private DamageCategories() {
    }

    private static DamageCategory category(String name) {
        return new DamageCategory() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public class_5250 getDisplayName() {
                return class_2561.method_43471("cobblemon.move.category." + name);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
