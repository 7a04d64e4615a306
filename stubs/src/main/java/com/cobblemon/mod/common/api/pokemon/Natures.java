// Stand-in for Cobblemon's Natures: the natures by id. It starts empty; whoever runs the game registers the natures
// it uses.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public final class Natures {
    private static final Map<class_2960, Nature> NATURES = new ConcurrentHashMap<>();

    private Natures() {
    }

    public static Nature register(Nature nature) {
        NATURES.put(nature.getName(), nature);
        return nature;
    }

    /** The nature with that id, null when none is registered. */
    public static Nature getNature(class_2960 id) {
        return NATURES.get(id);
    }
}
