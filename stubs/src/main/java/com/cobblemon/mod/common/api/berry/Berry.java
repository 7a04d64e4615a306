// Stand-in for Cobblemon's Berry: a berry kind, named by its id, with the item it grows.
package com.cobblemon.mod.common.api.berry;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class Berry {
    private final class_2960 identifier;
    private final class_1792 item;

    public Berry(class_2960 identifier, class_1792 item) {
        this.identifier = identifier;
        this.item = item;
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    public class_1792 item() {
        return item;
    }
}
