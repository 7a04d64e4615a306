// Stand-in for Cobblemon's Berries registry: berries by id, empty until whoever runs the game registers them.
package com.cobblemon.mod.common.api.berry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class Berries {
    private static final Map<class_2960, Berry> BY_IDENTIFIER = new LinkedHashMap<>();

    private Berries() {
    }

    public static Berry register(Berry berry) {
        BY_IDENTIFIER.put(berry.getIdentifier(), berry);
        return berry;
    }

    public static Berry getByIdentifier(class_2960 identifier) {
        return BY_IDENTIFIER.get(identifier);
    }
}
