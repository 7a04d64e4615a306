// Stand-in for Cobblemon's Moves: the registry of move templates; empty until whoever runs the game registers
// the moves it uses. An unknown name gives a MoveTemplate.Dummy.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Moves {
    private static final Map<String, MoveTemplate> BY_NAME = new LinkedHashMap<>();

    private Moves() {
    }

    public static MoveTemplate register(MoveTemplate template) {
        BY_NAME.put(template.getName().toLowerCase(Locale.ROOT), template);
        return template;
    }

    public static MoveTemplate getByName(String name) {
        return BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    public static MoveTemplate getByNameOrDummy(String name) {
        MoveTemplate template = getByName(name);
        return template != null ? template : new MoveTemplate.Dummy(name);
    }

    public static void clear() {
        BY_NAME.clear();
    }

    static {
        ElementalTypes.all();
    }
}
