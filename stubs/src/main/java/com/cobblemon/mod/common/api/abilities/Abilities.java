// Stand-in for Cobblemon's Abilities: the ability templates by name. It starts empty; whoever runs the game registers
// the abilities it uses.
package com.cobblemon.mod.common.api.abilities;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Abilities {
    private static final Map<String, AbilityTemplate> ABILITIES = new ConcurrentHashMap<>();

    private Abilities() {
    }

    public static AbilityTemplate register(AbilityTemplate ability) {
        ABILITIES.put(ability.getName().toLowerCase(Locale.ROOT), ability);
        return ability;
    }

    /** The ability with that name, any case; null when none is registered. */
    public static AbilityTemplate get(String name) {
        return ABILITIES.get(name.toLowerCase(Locale.ROOT));
    }
}
