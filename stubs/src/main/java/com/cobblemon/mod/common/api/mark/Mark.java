// Stand-in for Cobblemon's Mark: a mark a Pokémon can carry; its title is translatable "<title key>" with the name.
package com.cobblemon.mod.common.api.mark;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class Mark {
    private final String name;
    private final String titleKey;

    public Mark(String name, String titleKey) {
        this.name = name;
        this.titleKey = titleKey;
    }

    public String getName() {
        return name;
    }

    public class_5250 getTitle(class_2561 pokemonName) {
        return class_2561.method_43469(titleKey, pokemonName);
    }
}
